/*
 * Provides a single shared access point to one SQLite exam database, covering question banks,
 * practice bookkeeping, exam history and the ship/position/subject lookup tables. getInstance
 * builds the one ExamManager on first call, and its constructor fetches the DBManager once; every
 * method then asks SQLiteTemplate for a helper bound to that manager and runs one or more
 * statements through it. Each question bank is a table named after a subject code and is spliced
 * into SQL through quoteTable. The tables has_done, my_fault, my_collection and exam hold per-code
 * progress, wrong answers, bookmarks and scores. Position, subject, pos_sub and pos_certsub link
 * ship tonnage, ship type and position to subjects.
 */
package com.fendefen.android.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fendefen.android.db.DBManager;
import com.fendefen.android.db.SQLiteTemplate;
import com.fendefen.android.model.Carry;
import com.fendefen.android.model.CountRecorder;
import com.fendefen.android.model.ExamQuestion;
import com.fendefen.android.model.PosCert;
import com.fendefen.android.model.Position;
import com.fendefen.android.model.Question;
import com.fendefen.android.model.FendefenSubject;
import com.fendefen.android.model.TestRecorder;
import com.fendefen.android.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 考试管理类，对考试库进行相关操作
 * 
 */
public class ExamManager {
	
	/**
	 * The shared instance. Once set it is never replaced, so dbname only matters on the first
	 * getInstance call.
	 */
	private static ExamManager examManager;
	/**
	 * Database handle fetched once in the constructor and passed to SQLiteTemplate.getInstance by
	 * every method below.
	 */
	private DBManager manager;
	
	/**
	 * Lazily creates the instance on the first call. Later calls return that same object and
	 * ignore both ctx and dbname.
	 */
	public static ExamManager getInstance(Context ctx,String dbname){
		if(examManager==null){
			examManager=new ExamManager(ctx, dbname);
		}
		return examManager;
	}
	
	/**
	 * 构造函数，初始化数据上下文
	 * @param ctx
	 * @param dbname
	 */
	private ExamManager(Context ctx, String dbname){
		manager = DBManager.getInstance(ctx,dbname);
	}
	
	/**
	 * Writes today's date into list_update_time, formatted as two-digit year, month and day
	 * separated by slashes. The statement has no where clause, so it changes every row of
	 * exam_update_time. This is the only method here that passes true to
	 * SQLiteTemplate.getInstance.
	 */
	public void setListUpdateTime(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yy/MM/dd");
		Date date=new Date(System.currentTimeMillis());
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, true);
		// The formatted date contains only digits and slashes, so it sits inside the quoted SQL
		// literal without any escaping.
		String sql="update exam_update_time set list_update_time='"+formatter.format(date).toString()+"'";
		st.execSQL(sql);
	}
	
	/**
	 * Reads back the value written by setListUpdateTime through queryForObject, which maps a
	 * single row from the query.
	 */
	public String getListUpdateTime(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String listUpdateTime=st.queryForObject(new SQLiteTemplate.RowMapper<String>() {

			@Override
			public String mapRow(Cursor cursor, int index) {
				String lut=cursor.getString(cursor.getColumnIndex("list_update_time"));
				// String.valueOf on a null column value yields the four-character text "null"
				// rather than a null reference.
				return String.valueOf(lut);
			}
		}, "select list_update_time from exam_update_time", new String[]{});
		return listUpdateTime;
	}
	
	/**
	 * Copies one question into up to three bank tables, named by code, code2 and code3. Each
	 * non-empty code is checked with hasTable before its insert, so a code with no matching table
	 * is skipped silently.
	 */
	public void updateExamQuestion(ExamQuestion examQuestion){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// All three inserts share this one try block. An exception from the first insert therefore
		// skips code2 and code3 for this question, and it is only printed, never rethrown.
		try {
			// One ContentValues is reused for all three tables. Every block puts the same nineteen
			// keys, so each table receives an identical row.
			ContentValues contentValues=new ContentValues();
			if ((examQuestion.getCode() != null)&&!(examQuestion.getCode().equals(""))){
				if(hasTable(examQuestion.getCode())){	
					contentValues.put("id", examQuestion.getId());
					contentValues.put("etype", examQuestion.getEtype());
					contentValues.put("chapter", examQuestion.getChapter());
					contentValues.put("section", examQuestion.getSection());
					contentValues.put("difficulty", examQuestion.getDifficulty());
					contentValues.put("navigation", examQuestion.getNavigation());
					contentValues.put("title", examQuestion.getTitle());
					contentValues.put("pic", examQuestion.getPic());
					contentValues.put("pic1", examQuestion.getPic1());
					contentValues.put("pic2", examQuestion.getPic2());
					contentValues.put("pic3", examQuestion.getPic3());
					contentValues.put("pic4", examQuestion.getPic4());
					contentValues.put("pic5", examQuestion.getPic5());
					contentValues.put("answer1", examQuestion.getAnswer1());
					contentValues.put("answer2", examQuestion.getAnswer2());
					contentValues.put("answer3", examQuestion.getAnswer3());
					contentValues.put("answer4", examQuestion.getAnswer4());
					contentValues.put("correctanswer", examQuestion.getCorrectanswer());
					contentValues.put("detailed", examQuestion.getDetailed());
					st.insert(examQuestion.getCode(), contentValues);
				}
			}
			// Second target table, with the same emptiness and existence checks as the first.
			if ((examQuestion.getCode2() != null)&&!(examQuestion.getCode2().equals(""))){
				if(hasTable(examQuestion.getCode2())){
					contentValues.put("id", examQuestion.getId());
					contentValues.put("etype", examQuestion.getEtype());
					contentValues.put("chapter", examQuestion.getChapter());
					contentValues.put("section", examQuestion.getSection());
					contentValues.put("difficulty", examQuestion.getDifficulty());
					contentValues.put("navigation", examQuestion.getNavigation());
					contentValues.put("title", examQuestion.getTitle());
					contentValues.put("pic", examQuestion.getPic());
					contentValues.put("pic1", examQuestion.getPic1());
					contentValues.put("pic2", examQuestion.getPic2());
					contentValues.put("pic3", examQuestion.getPic3());
					contentValues.put("pic4", examQuestion.getPic4());
					contentValues.put("pic5", examQuestion.getPic5());
					contentValues.put("answer1", examQuestion.getAnswer1());
					contentValues.put("answer2", examQuestion.getAnswer2());
					contentValues.put("answer3", examQuestion.getAnswer3());
					contentValues.put("answer4", examQuestion.getAnswer4());
					contentValues.put("correctanswer", examQuestion.getCorrectanswer());
					contentValues.put("detailed", examQuestion.getDetailed());
					st.insert(examQuestion.getCode2(), contentValues);
				}
			}
			// Third target table. A question with all three codes empty inserts nothing.
			if ((examQuestion.getCode3() != null)&&!(examQuestion.getCode3().equals(""))){
				if(hasTable(examQuestion.getCode3())){
					contentValues.put("id", examQuestion.getId());
					contentValues.put("etype", examQuestion.getEtype());
					contentValues.put("chapter", examQuestion.getChapter());
					contentValues.put("section", examQuestion.getSection());
					contentValues.put("difficulty", examQuestion.getDifficulty());
					contentValues.put("navigation", examQuestion.getNavigation());
					contentValues.put("title", examQuestion.getTitle());
					contentValues.put("pic", examQuestion.getPic());
					contentValues.put("pic1", examQuestion.getPic1());
					contentValues.put("pic2", examQuestion.getPic2());
					contentValues.put("pic3", examQuestion.getPic3());
					contentValues.put("pic4", examQuestion.getPic4());
					contentValues.put("pic5", examQuestion.getPic5());
					contentValues.put("answer1", examQuestion.getAnswer1());
					contentValues.put("answer2", examQuestion.getAnswer2());
					contentValues.put("answer3", examQuestion.getAnswer3());
					contentValues.put("answer4", examQuestion.getAnswer4());
					contentValues.put("correctanswer", examQuestion.getCorrectanswer());
					contentValues.put("detailed", examQuestion.getDetailed());
					st.insert(examQuestion.getCode3(), contentValues);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports whether a table with exactly this name exists. It counts matching entries in
	 * SQLite's sqlite_master catalogue, where the name is bound as a parameter instead of being
	 * concatenated.
	 */
	public boolean hasTable(String ktcode){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		Integer isExsit= st.queryForObject(new SQLiteTemplate.RowMapper<Integer>() {

			@Override
			public Integer mapRow(Cursor cursor, int index) {
				// The column is read under the literal label "count(*)", which is how SQLite names
				// an unaliased aggregate column.
				int _count = cursor.getInt(cursor.getColumnIndex("count(*)"));
				return _count;
			}
		}, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{ktcode});
		// Auto-unboxing of the Integer result happens here, before the comparison with zero.
		return isExsit>0;
	}
	
	/**
	 * Records that question id under code has been answered. The first call for a pair inserts a
	 * has_done row, and later calls update that same row by its _id.
	 */
	public void setDone(int id,String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues=new ContentValues();
		if(StringUtil.notEmpty(id)){
			contentValues.put("ID", id);
		}
		if(StringUtil.notEmpty(code)){
			contentValues.put("code", code);
		}
		// The lookup binds id and code as strings. Its null or non-null result picks insert or
		// update below, which keeps one has_done row per (ID, code) pair as long as all writes go
		// through this method.
		String _id= st.queryForObject(new SQLiteTemplate.RowMapper<String>() {

			@Override
			public String mapRow(Cursor cursor, int index) {
				int _id=cursor.getInt(cursor.getColumnIndex("_id"));
				return String.valueOf(_id);
			}
		}, "select _id from has_done where ID=? and code =?", new String[]{id+"",code});
		if(_id==null){
			st.insert("has_done", contentValues);
		}else{
			st.updateById("has_done", _id, contentValues);
		}
	}
	
	/**
	 * Returns three counts for a subject code: [unanswered, wrong, answered correctly]. Example: a
	 * bank of 50 rows, 20 has_done rows and 5 my_fault rows gives [30, 5, 15].
	 */
	public int[] getCountInfo(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		int [] list=new int[3];
		// The bank table name cannot be bound as a parameter, so it is quoted with quoteTable. No
		// arguments are bound, so null is passed.
		int all=st.getCount("select id from "+quoteTable(code), null);
		int done=st.getCount("select _id from has_done where code =?", new String[]{code});
		// Unanswered means the bank size minus the done count. The result depends on has_done
		// holding at most one row per question.
		list[0]=all-done;
		list[1]=st.getCount("select _id from my_fault where code=?", new String[]{code});
		// Answered correctly is derived as done minus wrong. It assumes every my_fault row for
		// this code is also counted in has_done.
		list[2]=done-list[1];
		return list;
	}
	
	/**
	 * Adds one pos_certsub row per subject code in certs, which are separated by the Chinese comma
	 * "、". Empty pieces, such as those from a doubled separator, are skipped.
	 */
	public void initCert(PosCert posCert){
		// Each id string is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException before anything is inserted.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Shared by every row inserted in the loop. Only subject_id is overwritten on each pass,
		// so all rows carry the same ton, position and ship-type ids.
		ContentValues contentValues=new ContentValues();
		if(StringUtil.notEmpty(posCert.getShipton_id())){
			contentValues.put("shipton_id", Integer.valueOf(posCert.getShipton_id()));
		}
		if(StringUtil.notEmpty(posCert.getPosition_id())){
			contentValues.put("position_id", Integer.valueOf(posCert.getPosition_id()));
		}
		if(StringUtil.notEmpty(posCert.getShiptype_id())){
			contentValues.put("shiptype_id", Integer.valueOf(posCert.getShiptype_id()));
		}
		if(StringUtil.notEmpty(posCert.getCerts())){
			String []codes=posCert.getCerts().split("、");
			for(int i=0,length=codes.length;i<length;i++){
				if(!"".equals(codes[i])){
					// Resolves the subject code to its subject._id. A code with no subject row
					// leaves subjectId without an id and is still inserted.
					Integer subjectId= st.queryForObject(new SQLiteTemplate.RowMapper<Integer>() {

						@Override
						public Integer mapRow(Cursor cursor, int index) {
							int _id=cursor.getInt(cursor.getColumnIndex("_id"));
							return _id;
						}
					}, "select _id from subject where code =?", new String[]{codes[i]});
					// Example: certs "A、B" produces two pos_certsub rows that differ only in
					// subject_id, namely the ids of A and B.
					contentValues.put("subject_id",subjectId);
					st.insert("pos_certsub",contentValues);
				}
			}
		}
	}
	
	/**
	 * Returns every name in cert_position, in the order the query yields them. These names are the
	 * ones getCertsByMulti later matches against.
	 */
	public List<String> getBasePositions(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<String> list= st.queryForList(new SQLiteTemplate.RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(cursor.getColumnIndex("name"));
			}
		},"select name from cert_position",new String[]{});
		return list;
	}
	
	/**
	 * Returns every name in shipton. These are the tonnage values matched through shipton.name in
	 * getCertsByMulti.
	 */
	public List<String> getBaseTon(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<String> list= st.queryForList(new SQLiteTemplate.RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(cursor.getColumnIndex("name"));
				
			}
		},"select name from shipton",new String[]{});
		return list;
	}
	
	/**
	 * Returns the type column of shiptype. getCertsByMulti matches against these values.
	 */
	public List<String> getBaseShipType(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<String> list= st.queryForList(new SQLiteTemplate.RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(cursor.getColumnIndex("type"));
				
			}
		},"select type from shiptype",new String[]{});
		return list;
	}
	
	/**
	 * <pre>
	 * 按吨位、船型、职务组合查询对应的科目，空字符串表示不限
	 * </pre>
	 */
	public List<FendefenSubject> getCertsByMulti(String ton,String shipType,String positionName){
		// The WHERE clause is assembled from the filters that are present, and a value is appended
		// to args in the same order as each placeholder. The two lists must therefore grow
		// together.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The opening parenthesis of the IN subquery is closed only when the final sql string is
		// assembled below.
		String sql="select * from subject where _id in(select subject_id from pos_certsub";
		String whereStr=null;
		List<String> args=new ArrayList<String>();
		// Only the exact empty string means "no filter". A null argument does not equal "", so it
		// adds the filter, and String.valueOf turns it into the text "null".
		if(!"".equals(ton)){
			whereStr=" where shipton_id = (select _id from shipton where name=?)";
			args.add(String.valueOf(ton));
		}
		if(!"".equals(shipType)){
			if(whereStr==null){
				whereStr=" where shiptype_id = (select _id from shiptype where type=?)";
			}else{
				whereStr+=" and shiptype_id = (select _id from shiptype where type=?)";
			}			
			args.add(String.valueOf(shipType));
		}
		if(!"".equals(positionName)){
			if(whereStr==null){
				whereStr=" where position_id = (select _id from cert_position where name=?)";
			}else{
				whereStr+=" and position_id = (select _id from cert_position where name=?)";
			}
			args.add(String.valueOf(positionName));
		}
		// Example: ton "", shipType "T", positionName "P" gives "... from pos_certsub where
		// shiptype_id = (...) and position_id = (...))" with args ["T", "P"]. With all three
		// empty, every subject linked in pos_certsub is returned.
		sql=sql+(whereStr==null?"":whereStr)+")";
		
		// Only code and name are read from each subject row.
		List<FendefenSubject> list = st.queryForList(new SQLiteTemplate.RowMapper<FendefenSubject>() {

			@Override
			public FendefenSubject mapRow(Cursor cursor, int index) {
				FendefenSubject subject=new FendefenSubject();
				subject.setCode(cursor.getString(cursor.getColumnIndex("code")));
				subject.setName(cursor.getString(cursor.getColumnIndex("name")));
				return subject;
			}
		},sql,args.toArray(new String[args.size()]));
		return list;
	}
	
	/**
	 * Same filter assembly as getCertsByMulti, but the link rows come from pos_certsub_vip. This
	 * class only ever writes pos_certsub, so that table is filled elsewhere.
	 */
	public List<FendefenSubject> getCertsByMultiOfVip(String ton,String shipType,String positionName){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The subquery is closed when the where string is appended below.
		String sql="select * from subject where _id in(select subject_id from pos_certsub_vip";
		String whereStr=null;
		List<String> args=new ArrayList<String>();
		if(!"".equals(ton)){
			whereStr=" where shipton_id = (select _id from shipton where name=?)";
			args.add(String.valueOf(ton));
		}
		if(!"".equals(shipType)){
			if(whereStr==null){
				whereStr=" where shiptype_id = (select _id from shiptype where type=?)";
			}else{
				whereStr+=" and shiptype_id = (select _id from shiptype where type=?)";
			}			
			args.add(String.valueOf(shipType));
		}
		if(!"".equals(positionName)){
			if(whereStr==null){
				whereStr=" where position_id = (select _id from cert_position where name=?)";
			}else{
				whereStr+=" and position_id = (select _id from cert_position where name=?)";
			}
			args.add(String.valueOf(positionName));
		}
		sql=sql+(whereStr==null?"":whereStr)+")";
		
		List<FendefenSubject> list = st.queryForList(new SQLiteTemplate.RowMapper<FendefenSubject>() {

			@Override
			public FendefenSubject mapRow(Cursor cursor, int index) {
				FendefenSubject subject=new FendefenSubject();
				subject.setCode(cursor.getString(cursor.getColumnIndex("code")));
				subject.setName(cursor.getString(cursor.getColumnIndex("name")));
				return subject;
			}
		},sql,args.toArray(new String[args.size()]));
		return list;
	}
	
	
	
	//保存职务及其科目，并建立职务与科目的关联
	public void UpdatePosition(Position position){
		// Upserts the position row by its id, then upserts each subject by code and links the two
		// in pos_sub. Subjects are updated in place, so calling this again refreshes their names
		// and settings.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues=new ContentValues();
		if(StringUtil.notEmpty(position.getName())){
			// The _id column is guarded by the name check, not by the id, so a position without a
			// name is stored without an explicit _id.
			contentValues.put("_id", position.getId());
		}
		if(StringUtil.notEmpty(position.getName())){
			contentValues.put("name", position.getName());
		}
		if(StringUtil.notEmpty(position.getImgURL())){
			contentValues.put("imgurl", position.getImgURL());
		}
		if(StringUtil.notEmpty(position.getDescription())){
			contentValues.put("description", position.getDescription());
		}
		// An existing row with this id is updated and a missing one is inserted.
		String position_id = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				int _id=cursor.getInt(cursor.getColumnIndex("_id"));
				return String.valueOf(_id);
			}
		}, "select _id from position where _id=?", new String[]{position.getId()+""});
		if(position_id==null){
			st.insert("position", contentValues);
		}else{
			st.updateById("position", position_id, contentValues);
		}
		
		// Read again after the write so the loop below links subjects to the position's stored
		// _id. If no row matches, position_id stays null.
		position_id = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				int _id=cursor.getInt(cursor.getColumnIndex("_id"));
				return String.valueOf(_id);
			}
		}, "select _id from position where _id=?", new String[]{position.getId()+""});
		
		// Null entries and any the StringUtil.notEmpty check rejects are skipped. Each kept
		// subject gets a fresh ContentValues so that no position columns leak into the subject
		// row.
		for(FendefenSubject subject:position.getSubjects()){
			if(!StringUtil.notEmpty(subject)){
				continue;
			}
			contentValues=new ContentValues();
			contentValues.put("code", subject.getCode());
			contentValues.put("name", subject.getName());
			// The optional time and num columns are written only when present. An update therefore
			// leaves earlier values in place when they are absent; getCarry reads these two values
			// back.
			if(StringUtil.notEmpty(subject.getTime())){
				contentValues.put("time", subject.getTime());
			}
			if(StringUtil.notEmpty(subject.getNum())){
				contentValues.put("num", subject.getNum());
			}
			// Subjects are matched by code, not by id, so the code acts as the subject's unique
			// key here.
			String subject_id = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
				@Override
				public String mapRow(Cursor cursor, int index) {
					int _id=cursor.getInt(cursor.getColumnIndex("_id"));		
					return String.valueOf(_id);
				}
			}, "select _id from subject where code =?", new String[]{subject.getCode()});
			if(subject_id==null){
				st.insert("subject", contentValues);
			}else{
				st.updateById("subject", subject_id, contentValues);
			}
			
			// Re-read after the insert or update to get the subject's _id for the link row.
			subject_id= st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
				@Override
				public String mapRow(Cursor cursor, int index) {
					int _id=cursor.getInt(cursor.getColumnIndex("_id"));				
					return String.valueOf(_id);
				}
			}, "select _id from subject where code = ?", new String[]{subject.getCode()});
			// Checks whether this position and subject are already linked, so that repeated calls
			// do not add duplicate pos_sub rows.
			String isExsit= st.queryForObject(new SQLiteTemplate.RowMapper<String>() {

				@Override
				public String mapRow(Cursor cursor, int index) {
					int _id=cursor.getInt(cursor.getColumnIndex("_id"));
					return String.valueOf(_id);
				}
			}, "select _id from pos_sub where position_id = ? and subject_id=?", new String[]{position_id,subject_id});
			
			if(isExsit==null){
				contentValues=new ContentValues();
				contentValues.put("position_id", position_id);
				contentValues.put("subject_id", subject_id);
				st.insert("pos_sub",contentValues);
			}
		}
	}
	
	/**
	 * <pre>
	 * 关联position表、subject表和pos_sub表获取对象
	 * 
	 * @param positionID
	 * @return
	 * </pre>
	 */
	public Position getPositionById(int positionID) {
		// Assembles a Position from two queries: its own row, then its subjects found through
		// pos_sub.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Only name, imgurl and description are copied from the row; the Position's id is not set
		// here.
		Position position= st.queryForObject(new SQLiteTemplate.RowMapper<Position>() {

			@Override
			public Position mapRow(Cursor cursor, int index) {
				Position position = new Position();
				position.setName(cursor.getString(cursor.getColumnIndex("name")));
				position.setImgURL(cursor.getString(cursor.getColumnIndex("imgurl")));
				position.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				return position;
			}
		}, "select * from position where _id = ?", new String[]{positionID+""});
		// The subject list contains only code and name, unlike the time and num values that
		// UpdatePosition stores.
		List<FendefenSubject> list = st.queryForList(new SQLiteTemplate.RowMapper<FendefenSubject>() {

			@Override
			public FendefenSubject mapRow(Cursor cursor, int index) {
				FendefenSubject subject=new FendefenSubject();
				subject.setCode(cursor.getString(cursor.getColumnIndex("code")));
				subject.setName(cursor.getString(cursor.getColumnIndex("name")));
				return subject;
			}
		},"select * from subject where _id in(select subject_id from pos_sub where position_id=?)", new String[]{positionID+""});
		position.setSubjects(list);
		return position;
	}
	
	/**
	 * <pre>
	 * 获取选择这种类型的考试内容按章节分类的
	 * 
	 * @param code
	 * @return
	 * </pre>
	 */
	public List<CountRecorder> getListByChapter(String code){
		// One CountRecorder per distinct chapter in the bank, holding the chapter title and the
		// number of questions in it. Groups are ordered by id, which SQLite takes from one row of
		// each group.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<CountRecorder> list = st.queryForList(new SQLiteTemplate.RowMapper<CountRecorder>() {

			@Override
			public CountRecorder mapRow(Cursor cursor, int index) {
				CountRecorder cr = new CountRecorder();
				cr.setTitle(cursor.getString(cursor.getColumnIndex("chapter")));
				cr.setNum(cursor.getInt(cursor.getColumnIndex("count(chapter)")));
				return cr;
			}
		}, "select chapter,count(chapter) from "+quoteTable(code)+" group by chapter order by id",new String[]{});
		return list;
	}
	
	/**
	 * Per-chapter counts limited to questions recorded in my_fault under this code. No ORDER BY is
	 * given, so the order of the groups is whatever SQLite produces.
	 */
	public List<CountRecorder> getDefaultListByChapter(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<CountRecorder> list = st.queryForList(new SQLiteTemplate.RowMapper<CountRecorder>() {

			@Override
			public CountRecorder mapRow(Cursor cursor, int index) {
				CountRecorder cr = new CountRecorder();
				cr.setTitle(cursor.getString(cursor.getColumnIndex("chapter")));
				cr.setNum(cursor.getInt(cursor.getColumnIndex("count(chapter)")));
				return cr;
			}
			
		}, "select chapter,count(chapter) from "+quoteTable(code)+" where id in (select ID from my_fault where code =?) group by chapter",new String[]{code});
		return list;
	}
	
	/**
	 * Per-chapter counts limited to bookmarked questions under this code, sorted by chapter text.
	 */
	public List<CountRecorder> getCollectionListByChapter(String code) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<CountRecorder> list = st.queryForList(new SQLiteTemplate.RowMapper<CountRecorder>() {

			@Override
			public CountRecorder mapRow(Cursor cursor, int index) {
				CountRecorder cr = new CountRecorder();
				cr.setTitle(cursor.getString(cursor.getColumnIndex("chapter")));
				cr.setNum(cursor.getInt(cursor.getColumnIndex("count(chapter)")));
				return cr;
			}
			
		}, "select chapter,count(chapter) from "+quoteTable(code)+" where id in (select ID from my_collection where code =?) group by chapter order by chapter",
		new String[]{code});
		return list;
	}
	
	/**
	 * <pre>
	 * 保存考试记录
	 * 
	 * @param score
	 * @param code
	 * @param examid
	 * @param time
	 * @return
	 * </pre>
	 */
	public long saveTestRecorser(float score,String code,String examid,String time){
		// Inserts one exam score row and returns the value st.insert gives back. time is stored in
		// the costtime column.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues=new ContentValues();
		if(StringUtil.notEmpty(String.valueOf(score))){
			contentValues.put("score", score);
		}
		if(StringUtil.notEmpty(String.valueOf(code))){
			contentValues.put("code", code);
		}
		if(StringUtil.notEmpty(examid)){
			contentValues.put("examid", examid);
		}
		if(StringUtil.notEmpty(time)){
			contentValues.put("costtime", time);
		}
		return st.insert("exam", contentValues); 
	}
	
	/**
	 * 获取历史记录列表
	 */
	public List<TestRecorder> getRecorderList(String code){
		// Returns the ten most recent score rows for a code, newest _id first.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<TestRecorder> list = st.queryForList(new SQLiteTemplate.RowMapper<TestRecorder>() {

			@Override
			public TestRecorder mapRow(Cursor cursor, int index) {
				TestRecorder testRecorder=new TestRecorder();
				testRecorder.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				testRecorder.setScore(cursor.getFloat(cursor.getColumnIndex("score")));
				// The time shown comes from the date column, which saveTestRecorser never fills,
				// so it holds whatever the table provides.
				testRecorder.setTime(cursor.getString(cursor.getColumnIndex("date")));
				testRecorder.setCosttime(cursor.getString(cursor.getColumnIndex("costtime")));
				return testRecorder;
			}
		}, "select * from exam where code =? order by _id desc limit 10", new String[]{code});
		return list;
	}
	
	/**
	 * Deletes one score row by its _id and returns the count reported by deleteByCondition.
	 */
	public int delTestRecorderById(int id){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("exam", "_id=?", new String[]{id+""});
	}
	
	/**
	 * Deletes all score rows for one code.
	 */
	public int clearTestRecorderList(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("exam", "code=?", new String[]{code});
	}
	
	/**
	 * Returns up to 100 random questions from a bank, limited to one chapter when chapter is
	 * non-null. RANDOM() gives a new order on each call.
	 */
	public List<Question> getCarriesByChapter(String code,String chapter){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The mapper copies text and image columns in pairs; pic5 feeds the explanation image, not
		// a sixth answer.
		List<Question> list = st.queryForList(new SQLiteTemplate.RowMapper<Question>() {

			@Override
			public Question mapRow(Cursor cursor, int index) {
				Question question = new Question();
				question.setId(cursor.getInt(cursor.getColumnIndex("id")));
				question.setQuestion(cursor.getString(cursor.getColumnIndex("title")));
				question.setQuestion_img(cursor.getString(cursor.getColumnIndex("pic")));
				question.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
				question.setAnswer1_img(cursor.getString(cursor.getColumnIndex("pic1")));
				question.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
				question.setAnswer2_img(cursor.getString(cursor.getColumnIndex("pic2")));
				question.setAnswer3(cursor.getString(cursor.getColumnIndex("answer3")));
				question.setAnswer3_img(cursor.getString(cursor.getColumnIndex("pic3")));
				question.setAnswer4(cursor.getString(cursor.getColumnIndex("answer4")));
				question.setAnswer4_img(cursor.getString(cursor.getColumnIndex("pic4")));
				question.setCorrectanswer(cursor.getString(cursor.getColumnIndex("correctanswer")));
				question.setExplain(cursor.getString(cursor.getColumnIndex("detailed")));
				question.setExplain_img(cursor.getString(cursor.getColumnIndex("pic5")));
				return question;
			}
		}, (chapter==null?"select * from "+quoteTable(code)+" order by RANDOM() limit 100":"select * from "+quoteTable(code)+" where chapter=? order by RANDOM() limit 100"),
		(chapter==null?new String[]{}:new String[]{chapter}));
		return list;
	}
	
	/**
	 * Builds a timed test for a subject. The duration and question count come from the subject row
	 * whose code matches, as stored by UpdatePosition.
	 */
	public Carry getCarry(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		Carry carry= st.queryForObject(new SQLiteTemplate.RowMapper<Carry>() {

			@Override
			public Carry mapRow(Cursor cursor, int index) {
				Carry carry = new Carry();
				carry.setTime(cursor.getInt(cursor.getColumnIndex("time")));
				carry.setNum(cursor.getInt(cursor.getColumnIndex("num")));
				return carry;
			}
		},"select * from subject where code = ?", new String[]{code});
		// The count is bound as a string to LIMIT. Example: num 50 draws 50 random rows, or the
		// whole bank if it is smaller.
		List<Question> list = st.queryForList(new SQLiteTemplate.RowMapper<Question>() {

			@Override
			public Question mapRow(Cursor cursor, int index) {
				Question question = new Question();
				question.setId(cursor.getInt(cursor.getColumnIndex("id")));
				question.setQuestion(cursor.getString(cursor.getColumnIndex("title")));
				question.setQuestion_img(cursor.getString(cursor.getColumnIndex("pic")));
				question.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
				question.setAnswer1_img(cursor.getString(cursor.getColumnIndex("pic1")));
				question.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
				question.setAnswer2_img(cursor.getString(cursor.getColumnIndex("pic2")));
				question.setAnswer3(cursor.getString(cursor.getColumnIndex("answer3")));
				question.setAnswer3_img(cursor.getString(cursor.getColumnIndex("pic3")));
				question.setAnswer4(cursor.getString(cursor.getColumnIndex("answer4")));
				question.setAnswer4_img(cursor.getString(cursor.getColumnIndex("pic4")));
				question.setCorrectanswer(cursor.getString(cursor.getColumnIndex("correctanswer")));
				question.setExplain(cursor.getString(cursor.getColumnIndex("detailed")));
				question.setExplain_img(cursor.getString(cursor.getColumnIndex("pic5")));
				return question;
			}
		},"select * from "+quoteTable(code)+" order by RANDOM() limit ?", new String[]{carry.getNum()+""});
		// The questions list is attached after both queries, so the returned Carry holds time, num
		// and questions together.
		carry.setQuestions(list);
		return carry;
	}
	
	/**
	 * Same as getCarriesByChapter with a null chapter: up to 100 random questions from the whole
	 * bank.
	 */
	public List<Question> getCarries0(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Question> list = st.queryForList(new SQLiteTemplate.RowMapper<Question>() {

			@Override
			public Question mapRow(Cursor cursor, int index) {
				Question question = new Question();
				question.setId(cursor.getInt(cursor.getColumnIndex("id")));
				question.setQuestion(cursor.getString(cursor.getColumnIndex("title")));
				question.setQuestion_img(cursor.getString(cursor.getColumnIndex("pic")));
				question.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
				question.setAnswer1_img(cursor.getString(cursor.getColumnIndex("pic1")));
				question.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
				question.setAnswer2_img(cursor.getString(cursor.getColumnIndex("pic2")));
				question.setAnswer3(cursor.getString(cursor.getColumnIndex("answer3")));
				question.setAnswer3_img(cursor.getString(cursor.getColumnIndex("pic3")));
				question.setAnswer4(cursor.getString(cursor.getColumnIndex("answer4")));
				question.setAnswer4_img(cursor.getString(cursor.getColumnIndex("pic4")));
				question.setCorrectanswer(cursor.getString(cursor.getColumnIndex("correctanswer")));
				question.setExplain(cursor.getString(cursor.getColumnIndex("detailed")));
				question.setExplain_img(cursor.getString(cursor.getColumnIndex("pic5")));
				return question;
			}
		}, "select * from "+quoteTable(code)+" order by RANDOM() limit 100",new String[]{});
		return list;
	}
	
	/**
	 * <pre>
	 * 获取业务code对应的业务中的题目数目
	 * 
	 * @param code
	 * @return
	 * </pre>
	 */
	public int getCount(String code){
		// Number of questions in a bank, counted over its id column.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.getCount("select id from "+quoteTable(code), null);
	}
	
	/**
	 * Number of has_done rows recorded for a code; getCountInfo relies on the same count.
	 */
	public int getDoneCount(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.getCount("select _id from has_done where code =?", new String[]{code});
	}
	
	/**
	 * <pre>
	 * 获取错题列表
	 * </pre>
	 */
	public List<Question> getDefaultListByExamId(String examid){
		// Gathers wrong answers from one exam across any number of banks. It first reads (code,
		// ID) pairs, then looks up each question in the table named by its code.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Question> list=new ArrayList<Question>();
		// Rows come newest first by _id, so the result list follows the order in which the
		// mistakes were saved.
		List<Map<String, String>> templist = st.queryForList(new SQLiteTemplate.RowMapper<Map<String, String>>() {
			@Override
			public Map<String, String> mapRow(Cursor cursor, int index) {
				Map<String,String> map=new HashMap<String, String>();
				map.put("code",cursor.getString(cursor.getColumnIndex("code")));
				map.put("ID",cursor.getString(cursor.getColumnIndex("ID")));
				return map;
			}
		}, "select code,ID from my_fault where examid=? order by _id desc", new String[]{examid});
		if(templist!=null){
			for(Map<String,String> map:templist){
				String code=map.get("code");
				String id=map.get("ID");
				// One query per mistake. Each lookup quotes the stored code as a table name and
				// binds the id.
				Question question=st.queryForObject(new SQLiteTemplate.RowMapper<Question>() {
					@Override
					public Question mapRow(Cursor cursor, int index) {
						Question question = new Question();
						question.setId(cursor.getInt(cursor.getColumnIndex("id")));
						question.setQuestion(cursor.getString(cursor.getColumnIndex("title")));
						question.setQuestion_img(cursor.getString(cursor.getColumnIndex("pic")));
						question.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
						question.setAnswer1_img(cursor.getString(cursor.getColumnIndex("pic1")));
						question.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
						question.setAnswer2_img(cursor.getString(cursor.getColumnIndex("pic2")));
						question.setAnswer3(cursor.getString(cursor.getColumnIndex("answer3")));
						question.setAnswer3_img(cursor.getString(cursor.getColumnIndex("pic3")));
						question.setAnswer4(cursor.getString(cursor.getColumnIndex("answer4")));
						question.setAnswer4_img(cursor.getString(cursor.getColumnIndex("pic4")));
						question.setCorrectanswer(cursor.getString(cursor.getColumnIndex("correctanswer")));
						question.setExplain(cursor.getString(cursor.getColumnIndex("detailed")));
						question.setExplain_img(cursor.getString(cursor.getColumnIndex("pic5")));
						return question;
					}
				}, "select * from "+quoteTable(code)+" where id =? order by id desc", new String[]{id});
				// The result of every lookup is appended, keeping one list entry per my_fault row.
				list.add(question);
			}
		}
		return list;
	}
	
	
	/**
	 * Returns the questions of bank ktType whose id appears in my_fault, optionally limited to one
	 * chapter. The subquery's ORDER BY does not set the order of the outer rows.
	 */
	public List<Question> getDefaultList(String ktType,String chapter){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Question> list = st.queryForList(new SQLiteTemplate.RowMapper<Question>() {

			@Override
			public Question mapRow(Cursor cursor, int index) {
				Question question = new Question();
				question.setId(cursor.getInt(cursor.getColumnIndex("id")));
				question.setQuestion(cursor.getString(cursor.getColumnIndex("title")));
				question.setQuestion_img(cursor.getString(cursor.getColumnIndex("pic")));
				question.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
				question.setAnswer1_img(cursor.getString(cursor.getColumnIndex("pic1")));
				question.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
				question.setAnswer2_img(cursor.getString(cursor.getColumnIndex("pic2")));
				question.setAnswer3(cursor.getString(cursor.getColumnIndex("answer3")));
				question.setAnswer3_img(cursor.getString(cursor.getColumnIndex("pic3")));
				question.setAnswer4(cursor.getString(cursor.getColumnIndex("answer4")));
				question.setAnswer4_img(cursor.getString(cursor.getColumnIndex("pic4")));
				question.setCorrectanswer(cursor.getString(cursor.getColumnIndex("correctanswer")));
				question.setExplain(cursor.getString(cursor.getColumnIndex("detailed")));
				question.setExplain_img(cursor.getString(cursor.getColumnIndex("pic5")));
				return question;
			}
		}, (chapter==null?"select * from "+quoteTable(ktType)+" where id in (select ID from my_fault order by _id)":
			"select * from "+quoteTable(ktType)+" where id in (select ID from my_fault order by _id) and chapter=?"), 
			(chapter==null?new String[]{}:new String[]{chapter}));
		return list;
	}
	
	/**
	 * <pre>
	 * 保存错题
	 * 
	 * @param code
	 * @param id
	 * @param examid
	 * @return
	 * </pre>
	 */
	public long saveDefault(String code,int id,String examid){
		// Records a wrong answer as a my_fault row with code, question id and optional exam id,
		// and returns what st.insert returns.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues=new ContentValues();
		// Both the ID and code puts are guarded by the same check on the id's text.
		if(StringUtil.notEmpty(String.valueOf(id))){
			contentValues.put("ID", id);
		}
		if(StringUtil.notEmpty(String.valueOf(id))){
			contentValues.put("code", code);
		}
		if(StringUtil.notEmpty(examid)){
			contentValues.put("examid", examid);
		}
		return st.insert("my_fault", contentValues);
	}
	
	/**
	 * 删除错题纪录
	 * @param code
	 * @param question
	 * @return
	 */
	public int delDefaultById(String code,Question question){
		// Deletes the my_fault rows matching both the question id and the code.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("my_fault", "ID=? and code =?", new String[]{question.getId()+"",code});
	}
	
	/**
	 * 清空错题记录
	 */
	public void clearDefaultList(){
		// Removes my_fault data through deleteTableByName, covering all codes at once.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		st.deleteTableByName("my_fault");
	}
	
	/**
	 * Counts my_fault rows across every code, whereas getDefaultCount counts one code only.
	 */
	public int getDefaultCount1(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.getCount("select _id from my_fault", null);
	}
	
	public int getDefaultCount(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.getCount("select _id from my_fault where code=?", new String[]{code});
	}
	
	/**
	 * Returns the questions of this bank whose id appears in my_collection, optionally filtered by
	 * chapter. It follows the same pattern as getDefaultList.
	 */
	public List<Question> getCollectionList(String code,String chapter) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Question> list = st.queryForList(new SQLiteTemplate.RowMapper<Question>() {

			@Override
			public Question mapRow(Cursor cursor, int index) {
				Question question = new Question();
				question.setId(cursor.getInt(cursor.getColumnIndex("id")));
				question.setQuestion(cursor.getString(cursor.getColumnIndex("title")));
				question.setQuestion_img(cursor.getString(cursor.getColumnIndex("pic")));
				question.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
				question.setAnswer1_img(cursor.getString(cursor.getColumnIndex("pic1")));
				question.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
				question.setAnswer2_img(cursor.getString(cursor.getColumnIndex("pic2")));
				question.setAnswer3(cursor.getString(cursor.getColumnIndex("answer3")));
				question.setAnswer3_img(cursor.getString(cursor.getColumnIndex("pic3")));
				question.setAnswer4(cursor.getString(cursor.getColumnIndex("answer4")));
				question.setAnswer4_img(cursor.getString(cursor.getColumnIndex("pic4")));
				question.setCorrectanswer(cursor.getString(cursor.getColumnIndex("correctanswer")));
				question.setExplain(cursor.getString(cursor.getColumnIndex("detailed")));
				question.setExplain_img(cursor.getString(cursor.getColumnIndex("pic5")));
				return question;
			}
		}, 
			(chapter==null?"select * from "+quoteTable(code)+" where id in (select ID from my_collection order by _id)":
			"select * from "+quoteTable(code)+" where id in (select ID from my_collection order by _id) and chapter=?"), 
			(chapter==null?new String[]{}:new String[]{chapter}));
		return list;
	}
	
	/**
	 * Bookmarks a question by inserting its id and code into my_collection. No existence check is
	 * made first, so repeated calls insert repeated rows.
	 */
	public long saveCollection(String code,Question question){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues=new ContentValues();
		if(StringUtil.notEmpty(question.getId())){
			contentValues.put("ID", question.getId());
		}
		if(StringUtil.notEmpty(question.getId())){
			contentValues.put("code", code);
		}
		return st.insert("my_collection", contentValues);
	}
	
	/**
	 * Removes the bookmark rows that match the question's id and the code.
	 */
	public int delCollectionById(String code,Question question) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("my_collection", "ID=? and code=?", new String[]{question.getId()+"",code});
	}
	
	/**
	 * Removes all bookmarks for one code and returns the count reported by deleteByCondition.
	 */
	public int clearCollectionList(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("my_collection", "code=?", new String []{code});
	}
	
	/**
	 * Removes my_collection data for every code through deleteTableByName.
	 */
	public void clearCollectionList1() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		st.deleteTableByName("my_collection");
	}
	
	/**
	 * Counts bookmarks over all codes.
	 */
	public int getCollectionCount1(){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.getCount("select _id from my_collection", null);
	}
	
	/**
	 * Counts bookmarks for one code.
	 */
	public int getCollectionCount(String code){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.getCount("select _id from my_collection where code=?", new String[]{code});
	}
	
	/**
	 * Turns a code into a double-quoted SQLite identifier so it can be spliced into SQL as a table
	 * name, because table names cannot be bound as parameters.
	 */
	private static String quoteTable(String name){
		// Each embedded double quote is doubled. Example: ab"c becomes "ab""c", and a null name
		// becomes "null".
		return "\""+String.valueOf(name).replace("\"", "\"\"")+"\"";
	}

}
