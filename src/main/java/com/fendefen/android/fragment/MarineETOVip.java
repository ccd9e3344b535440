/*
 * Shows one Position taken from the fragment's arguments: its name, its description and a list of
 * its subjects. init fills the views right after the layout is inflated. Tapping a subject opens
 * TestDetailsVipActivity with that subject, but only when MainActivity.examManager.hasTable
 * accepts the subject's code. Otherwise a centered toast appears. Apart from that target activity,
 * it works like MarineETO.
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
import com.fendefen.android.activity.TestDetailsVipActivity;
import com.fendefen.android.adapter.SubjectAdapter;
import com.fendefen.android.model.Position;
import com.fendefen.android.model.FendefenSubject;

public class MarineETOVip extends Fragment{
	
	private static final String TAG = MarineETOVip.class.getSimpleName();
	TextView name,description;
	ImageView image;
	ListView listView;
	SubjectAdapter adapter;
	View layoutView;
	/**
	 * Read from the arguments when the view is built, so each instance keeps its own position
	 * and a recreated one gets it back.
	 */
	protected Position position;
	
	/**
	 * Hands the position over in the fragment's arguments.
	 */
	public static MarineETOVip getInstance(Position position) {
		MarineETOVip marineETO = new MarineETOVip();
		Bundle args = new Bundle();
		args.putSerializable("position", position);
		marineETO.setArguments(args);
		return marineETO;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_common, null);
		// Expects creation through getInstance: the arguments are read without a null check, and
		// init needs position set before it runs.
		position = (Position) getArguments().getSerializable("position");
		init();
		return layoutView;
	}

	private void init() {

		name=(TextView) layoutView.findViewById(R.id.position_name);
		name.setText(position.getName());
		image=(ImageView) layoutView.findViewById(R.id.position_img);
		position.getImgURL();
	
		description=(TextView) layoutView.findViewById(R.id.position_description);
		description.setText(position.getDescription());
		
		listView = (ListView) layoutView.findViewById(R.id.position_subjects);
		// The adapter's items are what the click handler reads back through parent.getAdapter()
		// and casts to FendefenSubject.
		adapter = new SubjectAdapter(getActivity(), position.getSubjects());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Inside this listener position is the row index, which hides the Position field
				// of the same name.
				String code=((FendefenSubject) parent.getAdapter().getItem(position)).getCode();
				if(MainActivity.examManager.hasTable(code)){
				Intent i = new Intent();
				i.setClass(getActivity(), TestDetailsVipActivity.class);
				Log.e(TAG, ((FendefenSubject)parent.getAdapter().getItem(position)).getName());
				// The whole subject object is passed under the "Topic" extra, which
				// TestDetailsVipActivity receives.
				i.putExtra("Topic", (FendefenSubject)parent.getAdapter().getItem(position));
				startActivity(i);
				}
				else{
					// Shown instead of opening the test screen when hasTable rejects the subject's
					// code.
					Toast toast=Toast.makeText(getActivity(), "暂无题库", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			
		});
		
		
	}

	public void updateUI() {

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
