/*
 * Builds one pager page as a centred TextView whose text comes from the fragment's arguments;
 * create it with newInstance, which stores the text under KEY_CONTENT for onCreateView to read.
 */
package com.torsavio.menu.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One tab's page of the search result pager; it shows the tab's content text.
 */
public class TabContentFragment extends Fragment {
    private static final String KEY_CONTENT = "content";

    /**
     * Passes the text through arguments rather than a field, so the framework can restore it when
     * it recreates the fragment.
     */
    public static TabContentFragment newInstance(String content) {
        TabContentFragment fragment = new TabContentFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_CONTENT, content);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        Bundle arguments = getArguments();
        // Missing arguments or a missing key both show an empty text.
        textView.setText(arguments == null ? "" : arguments.getString(KEY_CONTENT, ""));
        return textView;
    }
}
