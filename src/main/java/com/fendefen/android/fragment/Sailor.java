/*
 * Lays out one Position as a page: name and description in text views and its subjects in a list.
 * Tapping a subject opens TestDetailsActivity with that subject when MainActivity.examManager has
 * a table for its code, and otherwise shows a centered toast. getInstance puts the Position in the
 * arguments, and onCreateView reads it back before init() binds the views, so the fragment has to
 * be made through getInstance.
 */
package com.fendefen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendefen.android.R;
import com.fendefen.android.activity.MainActivity;
import com.fendefen.android.activity.TestDetailsActivity;
import com.fendefen.android.adapter.SubjectAdapter;
import com.fendefen.android.model.Position;
import com.fendefen.android.model.FendefenSubject;

// 船员
public class Sailor extends Fragment {

	private static final String TAG=Sailor.class.getSimpleName();
	View layoutView;
	TextView name;
	ImageView image;
	TextView description;
	ListView listView;
	SubjectAdapter adapter;
	/**
	 * Read from the arguments when the view is built, so each instance keeps its own position
	 * and a recreated one gets it back.
	 */
	protected Position position;
	
	/**
	 * Hands the position over in the fragment's arguments.
	 */
	public static Sailor getInstance(Position pos){
		Sailor sailor = new Sailor();
		Bundle args = new Bundle();
		args.putSerializable("position", pos);
		sailor.setArguments(args);
		return sailor;
	}
	public Sailor(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the unattached view is returned for the fragment manager to
		// place in the container.
		layoutView=inflater.inflate(R.layout.fragment_common,null);
		// Must come before init(), which reads position; without the bundle set by getInstance,
		// getArguments() is null.
		position = (Position) getArguments().getSerializable("position");
		init();
		return layoutView;
	}
	
	private void init(){
		name = (TextView)layoutView.findViewById(R.id.position_name);
		name.setText(position.getName());
		image = (ImageView)layoutView.findViewById(R.id.position_img);
		position.getImgURL();
		description=(TextView)layoutView.findViewById(R.id.position_description);
		description.setText(position.getDescription());
		
		listView = (ListView) layoutView.findViewById(R.id.position_subjects);
		// Uses the position's subjects; the click handler casts each item it gets back to
		// FendefenSubject.
		adapter=new SubjectAdapter(getActivity(), position.getSubjects());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String code=((FendefenSubject) parent.getAdapter().getItem(position)).getCode();
				// Checked per tap for the tapped subject's code, not when the list is filled.
				if(MainActivity.examManager.hasTable(code)){
					Intent i=new Intent();
					i.setClass(getActivity(), TestDetailsActivity.class);
					Log.e(TAG, ((FendefenSubject) parent.getAdapter().getItem(position)).getName());
					i.putExtra("Topic", ((FendefenSubject) parent.getAdapter().getItem(position)));
					startActivity(i);
				}else{
					// The message says no question bank is available yet; the long toast is
					// centered with no offset.
					Toast toast=Toast.makeText(getActivity(), "暂无题库", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					}
				}
			
			});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void updateUI(){
		
	}

}
