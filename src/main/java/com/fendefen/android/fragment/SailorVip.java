/*
 * A fragment that shows one Position: its name, its description and a list of its subjects.
 * Tapping a subject opens TestDetailsVipActivity with that subject when the exam manager has a
 * table for the subject's code, and otherwise shows a long toast in the middle of the screen. The
 * Position reaches the fragment through the arguments Bundle that getInstance fills. onCreateView
 * reads it back before init binds it to the views, so init depends on that order.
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

public class SailorVip extends Fragment {

	SubjectAdapter adapter;
	/**
	 * Read from the arguments when the view is built, so each instance keeps its own position
	 * and a recreated one gets it back.
	 */
	protected Position position;
	private static final String TAG = SailorVip.class.getSimpleName();
	View layoutView;
	ImageView image;
	TextView name, description;
	ListView listView;

	/**
	 * Hands the position over in the fragment's arguments.
	 */
	public static SailorVip getInstance(Position position) {
		SailorVip sailor = new SailorVip();
		Bundle args = new Bundle();
		args.putSerializable("position", position);
		sailor.setArguments(args);
		return sailor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root view comes back unattached and the fragment manager
		// adds it to the container itself.
		layoutView = inflater.inflate(R.layout.fragment_common, null);
		// Arguments are only set by getInstance, so a fragment made with the plain constructor has
		// none and fails here. position must be assigned before init, which reads it straight
		// away.
		position = (Position) getArguments().getSerializable("position");
		init();
		return layoutView;
	}

	private void init() {
		name = (TextView) layoutView.findViewById(R.id.position_name);
		name.setText(position.getName());
		image = (ImageView) layoutView.findViewById(R.id.position_img);
		position.getImgURL();
		description = (TextView) layoutView
				.findViewById(R.id.position_description);
		description.setText(position.getDescription());
		listView = (ListView) layoutView.findViewById(R.id.position_subjects);
		// The adapter is built from the position's subject list, and rows are later read back
		// through parent.getAdapter().
		adapter = new SubjectAdapter(getActivity(), position.getSubjects());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the tapped row index, not the Position field; the parameter
				// shadows the field inside this listener.
				String code = ((FendefenSubject) parent.getAdapter().getItem(
						position)).getCode();
				// The lookup goes through the static examManager on MainActivity, keyed by the
				// subject's code.
				if (MainActivity.examManager.hasTable(code)) {
					Intent i = new Intent();
					i.setClass(getActivity(), TestDetailsVipActivity.class);
					Log.e(TAG, ((FendefenSubject) parent.getAdapter().getItem(
							position)).getName());
					// The subject goes in the extra under "Topic", so FendefenSubject must be
					// Serializable or Parcelable for putExtra to accept it.
					i.putExtra("Topic", ((FendefenSubject) parent.getAdapter()
							.getItem(position)));
					startActivity(i);
				} else {
					Toast toast = Toast.makeText(getActivity(), "暂无题库",
							Toast.LENGTH_LONG);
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

	public void updateUI() {

	}

}
