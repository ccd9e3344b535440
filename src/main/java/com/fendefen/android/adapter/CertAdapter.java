/*
 * Feeds an ExpandableListView with four fixed groups built from one SearchRecorder. Group index 0,
 * 1, 2 and 3 selects the recorder's getShiren, getService, getHege and getSeaman list. The list
 * widget asks getGroupCount and getChildrenCount, then getGroupView and getChildView to draw each
 * row, and every one of these methods switches on the same group index, so the switches must stay
 * in step. The recorder is the only shared state; it is set at construction and swapped by
 * refresh. Rows are recycled through view holders kept in each view's tag.
 */
package com.fendefen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.android.R;
import com.fendefen.android.model.SearchRecorder;

import java.util.List;

public class CertAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * May be null or hold null lists; only getChildrenCount checks for that, so the other methods
	 * are reached only for children it has counted.
	 */
	private SearchRecorder searchRecorder;
	
	public CertAdapter(Context context, SearchRecorder searchRecorder) {
		this.context = context;
		this.searchRecorder = searchRecorder;
	}
	
	/**
	 * Replaces the recorder reference and calls notifyDataSetChanged, which makes the list ask
	 * again for counts and row views so the new results appear.
	 */
	public void refresh(SearchRecorder searchRecorder) {
		this.searchRecorder = searchRecorder;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A group index outside 0 to 3 matches no case and returns null.
		Object obj = null;
		switch (groupPosition) {
		case 0:
			obj = searchRecorder.getShiren().get(childPosition);
			break;
		case 1:
			obj = searchRecorder.getService().get(childPosition);
			break;
		case 2:
			obj = searchRecorder.getHege().get(childPosition);
			break;
		case 3:
			obj = searchRecorder.getSeaman().get(childPosition);
			break;
		}
		return obj;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's index within its group, so the third child of any group gets 2.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							boolean isLastChild, View convertView, ViewGroup parents) {

		// The empty defaults mean a group index outside 0 to 3 clears the row's text instead of
		// leaving a recycled row's old values.
		String name = "";
		String valtime = "";
		String systime = "";
		ChildViewHolder  holder = null;
		// With no recycled row, a new one is inflated and its three TextViews are looked up once
		// and stored in the tag, so later calls skip findViewById.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_child_item, null);
			holder.tv = (TextView)convertView.findViewById(R.id.child_item_name);
			holder.valtime = (TextView)convertView.findViewById(R.id.child_item_valtime);
			holder.systime = (TextView)convertView.findViewById(R.id.child_item_systime);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder)convertView.getTag();
		}
		// Each case reads the record type of its group, so a list holding another type throws
		// ClassCastException here.
		switch (groupPosition) {
		case 0:
			name = searchRecorder.getShiren().get(childPosition).getLevel();
			valtime = searchRecorder.getShiren().get(childPosition).getIssuedate();
			systime = searchRecorder.getShiren().get(childPosition).getStatus();
			break;
		case 1:
			name = searchRecorder.getService().get(childPosition).getServiceid();
			valtime = searchRecorder.getService().get(childPosition).getIssuedate();
			systime = searchRecorder.getService().get(childPosition).getStatus();
			break;
		case 2:
			name = searchRecorder.getHege().get(childPosition).getTrainingname();
			valtime = searchRecorder.getHege().get(childPosition).getIssuedate();
			systime = searchRecorder.getHege().get(childPosition).getStatus();
			break;
		case 3:
			name = searchRecorder.getSeaman().get(childPosition).getCertificateid();
			valtime = searchRecorder.getSeaman().get(childPosition).getIssuedate();
			systime = searchRecorder.getSeaman().get(childPosition).getStatus();
			break;
		}
		holder.tv.setText(name);
		holder.valtime.setText(valtime);
		holder.systime.setText(systime);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when the recorder or that group's list is null, or the index is 4 or more, so
		// the list requests no children there and getChildView never reads a missing list.
		int cont = 0;
		switch (groupPosition) {
		case 0:
			if (searchRecorder != null && searchRecorder.getShiren() != null) {
				cont = searchRecorder.getShiren().size();
			}
			break;
		case 1:
			if (searchRecorder != null && searchRecorder.getService() != null) {
				cont = searchRecorder.getService().size();
			}
			break;
		case 2:
			if (searchRecorder != null && searchRecorder.getHege() != null) {
				cont = searchRecorder.getHege().size();
			}
			break;
		case 3:
			if (searchRecorder != null && searchRecorder.getSeaman() != null) {
				cont = searchRecorder.getSeaman().size();
			}
			break;
		}
		return cont;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's whole list, or null for an unknown index or a null list.
		List obj = null;
		switch (groupPosition) {
		case 0:
			obj = searchRecorder.getShiren();
			break;
		case 1:
			obj = searchRecorder.getService();
			break;
		case 2:
			obj = searchRecorder.getHege();
			break;
		case 3:
			obj = searchRecorder.getSeaman();
			break;
		}
		return obj;
	}

	@Override
	public int getGroupCount() {
		// Fixed at four to match the four cases in each switch, so adding or removing a group
		// means changing this count and every switch together.
		return 4;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parents) {
		
		GroupViewHolder groupHolder = null;
		
		if(convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
			groupHolder.tv = (TextView)convertView.findViewById(R.id.tv);
			groupHolder.img_groupIndicator = (ImageView)convertView.findViewById(R.id.groupindicator);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder)convertView.getTag();
		}
		
		// Both branches set the arrow and the parent view's background, so a recycled group row
		// never keeps the look of its previous expanded state.
		if (isExpanded) {
			groupHolder.img_groupIndicator.setBackgroundResource(R.drawable.arrow_down);
			((View)groupHolder.img_groupIndicator.getParent()).setBackgroundResource(R.drawable.groupexpand);
		} else {
			groupHolder.img_groupIndicator.setBackgroundResource(R.drawable.arrow_up);
			((View)groupHolder.img_groupIndicator.getParent()).setBackgroundResource(R.drawable.groupbg);
		}
		
		TextView tv = (TextView)convertView.findViewById(R.id.tv);
		String str = "";
		// Each of the four groups gets a fixed title, and an unknown index leaves the title empty.
		switch (groupPosition) {
		case 0:
			str = "适任证查询结果";
			break;
		case 1:
			str = "服务簿查询结果";
			break;
		case 2:
			str = "合格证查询结果";
			break;
		case 3:
			str = "海员证查询结果";
			break;
		}
		tv.setText(str);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Declares ids stable across data changes; the ids returned here are plain group and child
		// positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the group row's views so getGroupView can reach them through the view's tag.
	 */
	class GroupViewHolder{
		   TextView tv;
		   ImageView img_groupIndicator;
		   ImageView	img_expandIndicator;
		 }
	
	/**
	 * Caches a child row's TextViews; getChildView writes the group's label field to tv, the issue
	 * date to valtime and the status to systime.
	 */
	class ChildViewHolder{		
		TextView tv;
		TextView valtime;
		TextView systime;
	}
}
