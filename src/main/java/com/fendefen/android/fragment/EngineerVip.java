/*
 * Shows a single Position as a tab page with its name, description and list of subjects, and sends
 * a tapped subject to the VIP test details screen. getInstance carries the Position in the
 * fragment's arguments. onCreateView inflates the shared layout, restores the Position into a
 * field and runs init to fill the views and register the row click handler. On a tap, the
 * subject's code is checked with MainActivity's static exam manager. A matching table launches
 * TestDetailsVipActivity with the subject attached; otherwise a centred long toast is displayed.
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

public class EngineerVip extends Fragment {

    private static final String TAG = EngineerVip.class.getSimpleName();

    /**
     * Read from the arguments when the view is built, so each instance keeps its own position
     * and a recreated one gets it back.
     */
    protected Position position;

    /**
     * These fields are set only by init, so they are empty until the view has been built.
     */
    TextView name;
    ImageView image;
    TextView description;
    View layoutView;
    ListView listView;
    SubjectAdapter adapter;

    /**
     * Hands the position over in the fragment's arguments.
     */
    public static EngineerVip getInstance(Position position) {
        EngineerVip tabFragment = new EngineerVip();
        Bundle args = new Bundle();
        args.putSerializable("position", position);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without a parent, so it is not attached here; the fragment manager
        // places the returned view in the container.
        layoutView = inflater.inflate(R.layout.fragment_common, null);
        // This requires creation via getInstance, since getArguments returns null otherwise and
        // the call throws.
        position = (Position) getArguments().getSerializable("position");
        // init depends on layoutView and the position field, so it must follow the two lines
        // above.
        init();
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void updateUI() {

    }

    private void init() {
        name = (TextView) layoutView.findViewById(R.id.position_name);
        name.setText(position.getName());
        image = (ImageView) layoutView.findViewById(R.id.position_img);

        position.getImgURL();


        description = (TextView) layoutView.findViewById(R.id.position_description);
        description.setText(position.getDescription());


        listView = (ListView) layoutView.findViewById(R.id.position_subjects);
        // The list rows come from position.getSubjects(), and the handler casts every fetched item
        // to FendefenSubject.
        adapter = new SubjectAdapter(getActivity(), position.getSubjects());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            	// Here position is the int row index passed to onItemClick, which shadows the
            	// Position field inside this listener.
            	String tableName = ((FendefenSubject) parent.getAdapter().getItem(position)).getCode();

            	if (MainActivity.examManager.hasTable(tableName)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TestDetailsVipActivity.class);
                    Log.e(TAG, ((FendefenSubject) parent.getAdapter().getItem(position)).getName());
                    // The whole subject goes under the key "Topic", so FendefenSubject must be
                    // Serializable or Parcelable.
                    intent.putExtra("Topic", (FendefenSubject) parent.getAdapter().getItem(position));
                    startActivity(intent);

                } else {
                    // Without a table for the subject code, only a centred long toast is shown and
                    // nothing is launched.
                    Toast toast = Toast.makeText(getActivity(), "暂无题库", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


    }
}
