/*
 * Feeds an ExpandableListView with two levels of tag names and colours one group and one child as
 * selected. Group labels come from groupList, while the children of group g are read from the
 * getChild() list of the g-th element of childList, so both lists are indexed by the same group
 * position. The caller records a selection through setGroupPosition and setChildPosition. The
 * views read those indexes only when they are next drawn, so the list must be redrawn after a
 * change.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.model.TagModel;

import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
	private List<TagModel> groupList;
	private List<TagModel> childList;
	private Context context;

	/**
	 * Index of the highlighted group; the initial -1 matches no group, so nothing is highlighted
	 * until a caller sets it.
	 */
	int selectedGroup = -1;
	/**
	 * Compared only with the child index and not with its group, so a value of 2 highlights the
	 * third child in every expanded group that has one.
	 */
	int selectedChild = -1;

	public CategoryExpandableAdapter(List<TagModel> uDatas,
			List<TagModel> bDatas, Context ctx) {
		this.groupList = uDatas;
		this.childList = bDatas;
		this.context = ctx;
	}

	public int getGroupPosition() {
		return selectedGroup;
	}

	public void setGroupPosition(int groupPosition) {
		selectedGroup = groupPosition;
	}

	public int getChildPosition() {
		return selectedChild;
	}

	public void setChildPosition(int childPosition) {
		selectedChild = childPosition;
	}

	// 获取与标签单独关联的数据项。与标签关联的子项时，需要取得二级子项
	public Object getChild(int groupPosition, int childPosition) {
		// A null tag name is returned as an empty string, so the toString() call in getChildView
		// always has an object to work on.
		return (childList.get(groupPosition).getChild().get(childPosition)
				.getTagName() == null) ? "" : childList.get(groupPosition)
				.getChild().get(childPosition).getTagName();
	}

	// 获取子项的ID
	public long getChildId(int groupPosition, int childPosition) {
		// IDs are plain positions; with hasStableIds returning true, an ID names a slot rather
		// than a particular tag.
		return childPosition;
	}

	// 获取与标签单独关联数据项的总数
	public int getChildrenCount(int groupPosition) {
		// A null or empty child list counts as zero children, so the group expands to no rows.
		return (childList.get(groupPosition).getChild() != null && childList
				.get(groupPosition).getChild().size() > 0) ? childList.get(
				groupPosition).getChild().size() : 0;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The fresh holder is discarded when a view is recycled, because the one stored in the tag
		// replaces it. Child rows look up only the label, since they have no icon.
		ViewHolder vHolder = new ViewHolder();
		if (convertView == null) {
			convertView = View.inflate(context,
					com.valrinia.R.layout.category_item2, null);

			vHolder.label = (TextView) convertView.findViewById(com.valrinia.R.id.textChild);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.label.setText(getChild(groupPosition, childPosition).toString());

		if (childPosition == selectedChild) {
			vHolder.label.setTextColor(0xffd60000);
			vHolder.label.setBackgroundResource(com.valrinia.R.drawable.left);
		} else {
			vHolder.label.setTextColor(0xff8d8d8d);
			vHolder.label.setBackgroundResource(com.valrinia.R.drawable.right);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition).getTagName();
	}

	public int getGroupCount() {
		// A null group list yields zero groups instead of throwing.
		return (groupList != null && groupList.size() > 0) ? groupList.size()
				: 0;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder vHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					com.valrinia.R.layout.category_item, null);

			vHolder.label = (TextView) convertView.findViewById(com.valrinia.R.id.textGroup);
			vHolder.icon = (ImageView) convertView.findViewById(com.valrinia.R.id.image);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.label.setText(getGroup(groupPosition).toString());
		// The icon is set on every call because a recycled row may still carry the icon for the
		// other expanded state.
		if (isExpanded)// ture is Expanded or false is not isExpanded
			vHolder.icon.setBackgroundResource(com.valrinia.R.drawable.selectforward_up_icon);
		else
			vHolder.icon.setBackgroundResource(com.valrinia.R.drawable.selectforward_icon);

		if (groupPosition == selectedGroup) {
			vHolder.label.setTextColor(0xffd60000);
		} else {
			vHolder.label.setTextColor(0xff8d8d8d);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}

	static class ViewHolder {
		TextView label = null;
		ImageView icon = null;
	}

}
