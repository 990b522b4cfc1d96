/*
 * A DialogFragment subclass that adds nothing of its own, so it behaves exactly like the framework
 * class.
 */
package com.tortelin.zalbezo.widge;

import androidx.fragment.app.DialogFragment;

public class WebDialogFragment extends DialogFragment {

}
