/*
 * Adapts a list of SelfErrorCheckEntity entries to an ExpandableListView, with exactly one group
 * per entry. Each group row shows the entry's problem text, and its single child row shows the
 * solution, a thumbnail and helpful / not-helpful buttons. A tap on the thumbnail builds a
 * VideoBean and routes to a player screen through ARouter. The helpful buttons report the entry's
 * id to an optional OnClickListener. The data list is shared by every method and is changed in
 * place by addData and setData, each of which calls notifyDataSetChanged.
 */
package view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.bean.VideoBean;
import com.tortelin.mylibrary.service.VideoSourceTypeEnum;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.torsavio.component_service.R;

import data.SelfErrorCheckEntity;

import java.util.ArrayList;

public class ExpandableLVAdapter extends BaseExpandableListAdapter {

    /**
     * Backing list whose indices are the group positions. Null elements are allowed and produce
     * hidden rows.
     */
    private ArrayList<SelfErrorCheckEntity> data;
    /**
     * Context used to load the drawables for the group rows and the child images.
     */
    private Context context;

    public ExpandableLVAdapter(Context context, ArrayList<SelfErrorCheckEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void addData(ArrayList<SelfErrorCheckEntity> list) {
        int position = data.size();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child when the list is non-empty and the entry is non-null. For
        // example, a null entry at position 2 gives 0 children, so that group cannot expand.
        return data.size() > 0 && data.get(groupPosition)!=null  ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child holds the same entity as its group, because the child row shows other fields
        // of that entry.
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With only one child per group, childPosition and therefore the id are always 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh group row and holder are inflated on every call.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expanded_parent, parent, false);
        GroupViewHolder holder = new GroupViewHolder();
        holder.layout = rootView.findViewById(R.id.rl_layout);
        holder.title = rootView.findViewById(R.id.tv_title);
        holder.expandIcon = rootView.findViewById(R.id.iv_expand);
        rootView.setTag(holder);
        // A null entry hides the row instead of binding it.
        if (data != null && data.get(groupPosition) !=null) {
            rootView.setVisibility(View.VISIBLE);
            holder.title.setText(data.get(groupPosition).getProblem());
            holder.title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Expanded rows get bg_white_round_up_10 and an up arrow. Collapsed rows get the
            // middle background and a down arrow.
            if (isExpanded) {
                holder.layout.setBackgroundDrawable(context.getDrawable(R.drawable.bg_white_round_up_10));
                holder.expandIcon.setImageDrawable(context.getDrawable(R.drawable.icon_up_arrow));
            } else {
                holder.layout.setBackgroundDrawable(context.getDrawable(R.drawable.bg_white_round_middle));
                holder.expandIcon.setImageDrawable(context.getDrawable(R.drawable.icon_down_arrow));
            }
        }else{
            rootView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rootView;
        ChildViewHolder holder;
        // A recycled view brings its ChildViewHolder back through the tag set below, so the
        // findViewById lookups run only on first inflation.
        if (convertView == null) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expanded_child, parent, false);
            holder = new ChildViewHolder();
            holder.title = rootView.findViewById(R.id.tv_title);
            holder.thumbPic = rootView.findViewById(R.id.iv_thumb_pic);
            holder.helpfulView = rootView.findViewById(R.id.tv_helpful);
            holder.notHelpfulView = rootView.findViewById(R.id.tv_not_helpful);
            holder.videoLayout = rootView.findViewById(R.id.video_rl);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }
        if (data != null && data.get(groupPosition) != null) {
            rootView.setVisibility(View.VISIBLE);
            // The video area shows only when the video string is both non-null and non-empty.
            if(data.get(groupPosition).getVideo() != null && !"".equals(data.get(groupPosition).getVideo())) {
                holder.videoLayout.setVisibility(View.VISIBLE);
            }else{
                holder.videoLayout.setVisibility(View.GONE);
            }
            holder.title.setText(data.get(groupPosition).getSolution());
            ImageUtils.showImageWithDefault(context, holder.thumbPic, data.get(groupPosition).getImage());
            // Listeners are set again on every bind, so a recycled row always acts on the group it
            // currently shows.
            holder.thumbPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time, so a click acts on whatever entry sits
                    // at groupPosition after any later setData.
                    if (data.get(groupPosition) != null) {
                        Bundle bundle = new Bundle();
                        int size = 0;
                        try{
                            // Any exception while converting getSize() leaves size at 0. For
                            // example, an unparsable size string still opens the video with size
                            // 0.
                            size = Integer.valueOf(data.get(groupPosition).getSize());
                        }catch (Exception e){

                        }
                        // The VideoBean carries an empty first field, the image, the video, the
                        // parsed size, the FROM_SELF_ERROR_CHECK source index and the entry id. It
                        // is put into the bundle under the key "video".
                        bundle.putSerializable("video", new VideoBean("",
                                data.get(groupPosition).getImage(),
                                data.get(groupPosition).getVideo(), size,
                                VideoSourceTypeEnum.FROM_SELF_ERROR_CHECK.getIndex(),
                                data.get(groupPosition).getId()));
                        ARouter.getInstance().build("/jalnenex/common")
                                .with(bundle).navigation();
                    }else{
                        ToastHelper.toast("视频源为空");
                    }
                }
            });
            holder.helpfulView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is dropped when no listener has been set. Otherwise the entry's id
                    // is forwarded.
                    if (onClickListener != null) {
                        onClickListener.clickHelpful(data.get(groupPosition).getId());
                    }
                }
            });
            holder.notHelpfulView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.clickNotHelpful(data.get(groupPosition).getId());
                    }

                }
            });
        } else {
            rootView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for the views of a group row. It is tagged onto each row but never read back.
     */
    public static class GroupViewHolder {
        public RelativeLayout layout;
        public TextView title;
        public ImageView expandIcon;
    }

    public static class ChildViewHolder {
        public TextView title;
        public ImageView thumbPic;
        public TextView helpfulView;
        public TextView notHelpfulView;
        public RelativeLayout videoLayout;
    }

    /**
     * Optional receiver of the helpful / not-helpful clicks. It stays null until
     * setOnClickListener is called.
     */
    public OnClickListener onClickListener;

    public interface OnClickListener {
        /**
         * Despite the parameter name, it receives the entry's getId(), not a list position.
         */
        void clickHelpful(int curPos);

        void clickNotHelpful(int curPos);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ArrayList<SelfErrorCheckEntity> getData() {
        // Returns the live backing list, not a copy.
        return data;
    }

    public void setData(ArrayList<SelfErrorCheckEntity> data) {
        // Contents are replaced in place, so the list object given to the constructor stays the
        // one the adapter reads.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

}
