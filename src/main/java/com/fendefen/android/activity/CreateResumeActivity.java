/*
 * Collects the personal part of a new resume: name, gender, birthday, city, certificate level,
 * phone, email and a header picture. One onClick switch routes every tap. City and certificate
 * come back from selector activities in onActivityResult, and the birthday comes from the static
 * picker fragment, which writes straight into this activity's fields. The header picture goes from
 * camera or gallery through a crop activity and back as a bitmap. Tapping the save row builds a
 * fresh Resume from whatever is currently held and hands it to CreateResumeActivity2 as the
 * "myResume" extra.
 */
package com.fendefen.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.selector.AddrSelect;
import com.fendefen.android.activity.selector.CertsSelector;
import com.fendefen.android.model.Resume;
import com.fendefen.android.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

/**
 * 创建简历／个人信息
 * 
 * 
 */
public class CreateResumeActivity extends ActivitySupport implements
		View.OnClickListener {
	private static final String TAG = CreateResumeActivity.class
			.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		initView();
	}

	/**
	 * The edit texts are read only when savePersonal runs; the plain string fields below hold
	 * picks made elsewhere and stay null until the user makes them, in which case null is copied
	 * into the resume.
	 */
	private EditText edt_name, edt_sailingexp, edt_cellphone, edt_email;
	private ImageButton back;
	private TextView save;
	private RadioButton maleRadioButton, femaleRadioButton;
	private RadioGroup genderGroup;
	private String sex;
	private TextView birthday, cert;
	private String birthdaystr;
	private TextView city;
	private String addrstr;
	private Resume myResume;// 简历对象
	private String certlevel;
	private RelativeLayout rl_save, rl_city, rl_cert;
	private ImageView header_img;

	private void initView() {

		save = (TextView) findViewById(R.id.rl_header_save);
		save.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		// The view with id all is the header picture; tapping it opens the camera-or-gallery
		// dialog.
		header_img = (ImageView) findViewById(R.id.all);
		header_img.setOnClickListener(this);
		genderGroup = (RadioGroup) findViewById(R.id.gendergroup);
		maleRadioButton = (RadioButton) findViewById(R.id.radioButton1);
		femaleRadioButton = (RadioButton) findViewById(R.id.radioButton2);
		// sex is set only by this listener, so it stays null unless the user changes the checked
		// button.
		genderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == femaleRadioButton.getId())
							sex = "女";
						else if (checkedId == maleRadioButton.getId())
							sex = "男";
					}
				});
		rl_save = (RelativeLayout) findViewById(R.id.rl_save);
		rl_save.setOnClickListener(this);
		rl_city = (RelativeLayout) findViewById(R.id.rl_none);
		rl_city.setOnClickListener(this);
		rl_cert = (RelativeLayout) findViewById(R.id.rl_myfault);
		rl_cert.setOnClickListener(this);
		birthday = (TextView) findViewById(R.id.rl_test_title);
		city = (TextView) findViewById(R.id.rl_none_title);
		cert = (TextView) findViewById(R.id.rl_myfault_title);
		edt_name = (EditText) findViewById(R.id.editText1);
		edt_sailingexp = (EditText) findViewById(R.id.rl_chapter_editText1);
		edt_cellphone = (EditText) findViewById(R.id.rl_mycollection_editText1);
		edt_email = (EditText) findViewById(R.id.rl_mycount_editText1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_back:
			CreateResumeActivity.this.finish();
			break;
		case R.id.rl_none:
			Intent i = new Intent();
			i.setClass(CreateResumeActivity.this, AddrSelect.class);
			// Request code 11 is matched in onActivityResult, which reads the selector's "Addr"
			// extra.
			startActivityForResult(i, 11);
			break;
		case R.id.rl_save:
			// savePersonal replaces myResume with a new object each time, so every tap sends a
			// Resume built from the fields as they are now.
			savePersonal();
			Intent i_next = new Intent();
			i_next.setClass(context, CreateResumeActivity2.class);
			i_next.putExtra("myResume", myResume);
			startActivity(i_next);
			break;
		case R.id.rl_header_save:
			// This header button only shows a toast; nothing is stored here.
			showToast("个人信息已保存");
			break;
		case R.id.all:
			SelectHeader();
			break;
		case R.id.rl_myfault:
			Intent iCert = new Intent();
			iCert.setClass(CreateResumeActivity.this, CertsSelector.class);
			// Request code 12 is matched in onActivityResult, which reads the "cert" extra.
			startActivityForResult(iCert, 12);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void showDatePickerDialog(View view) {
		// The fragment's onDateSet fills birthday and birthdaystr on this activity.
		DialogFragment datePicker = new DatePickerFragment();
		datePicker.show(getFragmentManager(), "datePicker");
	}

	/**
	 * Static, so the fragment manager can make it again when the screen is recreated; onDateSet
	 * writes the birthday fields of the activity it is attached to.
	 */
	@SuppressLint("NewApi")
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * month is zero-based, so picking 5 March 1990 arrives as month 2 and is stored as
		 * "1990-3-5", with no zero padding.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Log.d("OnDateSet", "select year:" + year + ";month:" + (month + 1)
					+ ";day:" + day);
			// The cast holds only while the fragment is attached to a CreateResumeActivity; as a
			// nested class it may set the private fields directly.
			CreateResumeActivity activity = (CreateResumeActivity) getActivity();
			activity.birthday.setText("出生日期：" + year + "-" + (month + 1) + "-" + day);
			activity.birthdaystr = year + "-" + (month + 1) + "-" + day;
		}
	}

	private void savePersonal() {
		myResume = new Resume();
		// An empty name only shows an error on the field; the method goes on, the name stays
		// unset, and onClick still opens the next screen.
		if (!"".equals(edt_name.getText().toString())) {
			myResume.setName(edt_name.getText().toString());
		} else {
			edt_name.setError("请输入您的姓名!");
		}
		myResume.setSex(sex);
		myResume.setBirthday(birthdaystr);
		// The sailing text is copied only when non-empty, while phone and email are copied even
		// when empty.
		if (!"".equals(edt_sailingexp.getText().toString())) {
			myResume.setSailing(edt_sailingexp.getText().toString());
		}
		myResume.setCity(addrstr);
		myResume.setCert_level(certlevel);
		myResume.setCellphone(edt_cellphone.getText().toString());
		myResume.setEmail(edt_email.getText().toString());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result is ignored, so earlier picks keep their values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:
				addrstr = data.getStringExtra("Addr");
				if (addrstr != null) {
					city.setText("现居城市：" + addrstr);
				}
				break;
			case 12:
				certlevel = data.getStringExtra("cert");
				if (certlevel != null) {
					cert.setText("证书等级：" + certlevel);
				}
				break;
			// The camera was given EXTRA_OUTPUT, so the image is in file rather than in data.
			case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
				startPhotoZoom(Uri.fromFile(file));
				break;
			case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
				// The gallery returns the chosen image's content Uri in data.
				startPhotoZoom(data.getData());
				break;
			case PHOTO_REQUEST_CUT:// 返回的结果
				// The crop was asked to return the image inline ("return-data"), so the bitmap
				// arrives as the "data" extra; a crop app that returns none leaves the picture.
				Bundle extras = data.getExtras();
				if (extras != null && extras.getParcelable("data") != null) {
					Bitmap bm = extras.getParcelable("data");
					header_img.setImageBitmap(bm);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				}
				break;
			}
		}

	}

	/**
	 * Asks a crop activity for a 1:1 square scaled to 100 by 100; "return-data" makes it send the
	 * bitmap back in extras, arriving under PHOTO_REQUEST_CUT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 剪裁框比例
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 剪裁后图片大小
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Set only when the camera button is pressed, and read when the camera result comes back.
	 */
	private File file;

	/**
	 * These codes differ from 11 and 12, so one switch in onActivityResult can route all of them.
	 */
	static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	static final int PHOTO_REQUEST_CUT = 3;// 结果

	private void SelectHeader() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像...")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent,
										PHOTO_REQUEST_GALLERY);
							}
						})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// The photo always goes to the same path under external storage, so each
						// capture uses the same file name.
						file = FileUtil
								.createNewFile(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/Fendefen/header/head.bmp");

						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write the full image to this file instead
						// of returning it in the result.
						intentFromCapture.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));
						startActivityForResult(intentFromCapture,
								PHOTO_REQUEST_TAKEPHOTO);
					}
				}).show();
	}
}
