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

/**
 * VIP counterpart of Radio; clicks open TestDetailsVipActivity instead of the standard details
 * screen.
 */
public class RadioVip extends Fragment {

	private static final String TAG=RadioVip.class.getSimpleName();
	View layoutView;
	TextView name;
	ImageView image;
	TextView description;
	ListView listView;
	SubjectAdapter adapter;
	/**
	 * A single static Position shared by all RadioVip instances and replaced by each getInstance
	 * call.
	 */
	protected static Position position;
	
	/**
	 * Only writes the shared static Position, so an earlier instance re-creating its view shows
	 * the latest one.
	 */
	public static RadioVip getInstance(Position pos){
		RadioVip radio = new RadioVip();
		position=pos;
		return radio;
	}
	public RadioVip(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView=inflater.inflate(R.layout.fragment_common,null);
		init();
		return layoutView;
	}
	
	private void init(){
		name = (TextView)layoutView.findViewById(R.id.position_name);
		name.setText(position.getName());
		image = (ImageView)layoutView.findViewById(R.id.position_img);
		// Returns the image URL without using it, so no image is set.
		position.getImgURL();
		description=(TextView)layoutView.findViewById(R.id.position_description);
		description.setText(position.getDescription());
		
		listView = (ListView) layoutView.findViewById(R.id.position_subjects);
		adapter=new SubjectAdapter(getActivity(), position.getSubjects());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String code=((FendefenSubject) parent.getAdapter().getItem(position)).getCode();
				// Without a table for the subject code, a centred long toast is shown and no
				// screen opens.
				if(MainActivity.examManager.hasTable(code)){
					Intent i=new Intent();
					i.setClass(getActivity(), TestDetailsVipActivity.class);
					Log.e(TAG, ((FendefenSubject) parent.getAdapter().getItem(position)).getName());
					i.putExtra("Topic", ((FendefenSubject) parent.getAdapter().getItem(position)));
					startActivity(i);
				}else{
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
