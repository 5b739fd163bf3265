/*
 * Keeps a per-member list of viewed course records in one JSON file in the app's private files
 * directory. Every change is a read-modify-write: insertRecord loads the whole file through
 * readRecord, edits the member's list in memory, and passes the member lists to saveRecord, which
 * rewrites the file with the version fields. selectMemberRecord reads the same file to answer
 * queries. Nothing is cached between calls, so each call sees the file as it stands.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseRecordBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CourseRecordManager {

    public String TAG = "CourseRecordManager";
    /**
     * Written into every saved file by saveRecord; readRecord does not check these version fields.
     */
    public int versionCode = 1;
    public String versionName = "1.0";

    /**
     * Shared by the File path built in clearRecord and readRecord and by
     * openFileInput/openFileOutput, which resolve the same name inside getFilesDir().
     */
    public String FILE_NAME = "course_record.txt";

    public Context context;

    public CourseRecordManager(Context context){
        this.context = context;
    }

    /**
     * 删除浏览记录
     */
    public void clearRecord(){
        // Failures are only printed, so callers cannot tell whether the file was removed.
        try {
            // After deletion the next readRecord recreates the file empty and returns null, so the
            // next insert builds a fresh structure.
            File file = new File(context.getFilesDir() + "/" + FILE_NAME);
            if (file.exists()){
                file.delete();
                Log.d(TAG, "浏览记录已清除");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 插入浏览记录
     * @param memberId 成员id
     * @param record 记录
     * @throws IOException
     */
    public void insertRecord(String memberId, CourseRecordBean.SaveRecordDataBean.RecordBean record) throws IOException, JSONException {
        // A null member or record returns without touching the file.
        if (memberId == null || record == null) return;
        CourseRecordBean courseRecordBean = readRecord();
        if (courseRecordBean != null){
            // If the file parsed but its data list is missing or empty, nothing is inserted or
            // saved; only a null result from readRecord takes the create branch below.
            if (courseRecordBean.getData() != null && courseRecordBean.getData().size() > 0){//有数据才插入，无数据不插入
                boolean isContain = false;
                int index = 0;
                // If the member appears more than once, index ends on the last matching entry.
                for (int i = 0; i < courseRecordBean.getData().size(); i++){
                    if (memberId.equals(courseRecordBean.getData().get(i).getMemberId())){
                        isContain = true;
                        index = i;
                    }
                }
                if (isContain) {
                    if (courseRecordBean.getData().get(index).getRecord() != null && courseRecordBean.getData().get(index).getRecord().size() > 0) {
                        // An existing entry with the same course id is removed and the record goes
                        // to the front, so the list stays newest first without repeats; for
                        // example [c1, c2] plus c2 gives [c2, c1]. The incoming record's course id
                        // must not be null here.
                        for (int i = 0; i < courseRecordBean.getData().get(index).getRecord().size(); i++) {
                            if (record.getCourseId().equals(courseRecordBean.getData().get(index).getRecord().get(i).getCourseId())) {
                                courseRecordBean.getData().get(index).getRecord().remove(i);
                            }
                        }
                        courseRecordBean.getData().get(index).getRecord().add(0, record);
                    } else {
                        courseRecordBean.getData().get(index).getRecord().add(0, record);
                    }
                    Log.d(TAG, "插入浏览记录到已有用户中");
                }else {
                    // An unknown member gets a new entry, holding only this record, appended after
                    // the existing members.
                    CourseRecordBean.SaveRecordDataBean saveRecordDataBean = new CourseRecordBean.SaveRecordDataBean();
                    saveRecordDataBean.setMemberId(memberId);
                    List<CourseRecordBean.SaveRecordDataBean.RecordBean> recordBeans = new ArrayList<>();
                    recordBeans.add(record);
                    saveRecordDataBean.setRecord(recordBeans);
                    courseRecordBean.getData().add(saveRecordDataBean);
                    Log.d(TAG, "插入浏览记录到新的用户中");
                }
                // Only the data list is passed; saveRecord rebuilds the wrapper and stamps the
                // current version fields.
                saveRecord(courseRecordBean.getData());
            }
        }else {
            // readRecord returned null, as for an empty or just-created file, so build a structure
            // with one member holding one record.
            CourseRecordBean courseRecordBean1 = new CourseRecordBean();
            CourseRecordBean.SaveRecordDataBean saveRecordDataBean = new CourseRecordBean.SaveRecordDataBean();
            saveRecordDataBean.setMemberId(memberId);
            List<CourseRecordBean.SaveRecordDataBean.RecordBean> recordBeans = new ArrayList<>();
            recordBeans.add(record);
            saveRecordDataBean.setRecord(recordBeans);
            List<CourseRecordBean.SaveRecordDataBean> lsit = new ArrayList<>();
            lsit.add(saveRecordDataBean);
            courseRecordBean1.setData(lsit);
            Log.d(TAG, "创建结构并插入浏览记录到新的用户中");
            saveRecord(courseRecordBean1.getData());
        }
    }

    /**
     * 读取
     * @throws IOException
     */
    public CourseRecordBean readRecord() throws IOException, JSONException {
        CourseRecordBean courseRecordManager = null;
        BufferedReader in = null;
        try {
            File file = new File(context.getFilesDir() + "/" + FILE_NAME);
            // Creating the file first keeps openFileInput from failing on first use.
            if (!file.exists()){
                file.createNewFile();
            }
            FileInputStream fInputStream = context.openFileInput(FILE_NAME);
            in = new BufferedReader(new InputStreamReader(fInputStream));
            String line = null;
            StringBuffer buffer = new StringBuffer();
            // Lines are joined without separators, which leaves JSON text intact.
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            // An empty file leaves the result null.
            if (!TextUtils.isEmpty(buffer.toString())){
                JSONTokener jsonTokener = new JSONTokener(buffer.toString());
                // org.json parses the text first and Gson then maps the re-serialized object onto
                // the bean; a syntax error surfaces as JSONException to the caller.
                JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
                if (jsonObj != null) {
                    courseRecordManager = new Gson().fromJson(jsonObj.toString(), CourseRecordBean.class);
                    Log.d(TAG, "浏览记录读取成功");
                }
            }
        }catch (FileNotFoundException e) {
            // Only FileNotFoundException is caught and yields null; other IO errors propagate
            // after the finally block closes the reader.
            e.printStackTrace();
            Log.d(TAG, "浏览记录读取异常：FileNotFoundException"+e.getMessage());
        } finally {
            if (in != null)
                in.close();
        }
        return courseRecordManager;
    }

    /**
     * 保存
     * @param dataBeans
     * @throws IOException
     */
    public void saveRecord(List<CourseRecordBean.SaveRecordDataBean> dataBeans) throws IOException {
        CourseRecordBean courseRecordBean = new CourseRecordBean();
        courseRecordBean.setVersionCode(versionCode);
        courseRecordBean.setVersionName(versionName);
        if (dataBeans != null){
            courseRecordBean.setData(dataBeans);
        }
        // The whole bean, version fields included, becomes one JSON string.
        String string = new Gson().toJson(courseRecordBean);
        OutputStreamWriter out = null;
        try {
            // MODE_PRIVATE truncates the file, so each save replaces the previous content instead
            // of appending.
            FileOutputStream fOutputStrea = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            out = new OutputStreamWriter(fOutputStrea);
            if (!TextUtils.isEmpty(string)){
                out.write(string);
            }else {
                out.write("");
            }
        }finally {
            // Closing the writer flushes the text to disk; an exception during the write still
            // reaches this close.
            if (out != null)
                out.close();
        }
    }

    /**
     * 查询用户的浏览记录
     * @param memberId
     * @return
     * @throws IOException
     */
    public List<CourseRecordBean.SaveRecordDataBean.RecordBean> selectMemberRecord(String memberId) throws IOException, JSONException {
        List<CourseRecordBean.SaveRecordDataBean.RecordBean> records = new ArrayList<>();
        CourseRecordBean courseRecordBean = readRecord();
        // Missing content or an empty data list yields an empty list, never null.
        if (courseRecordBean != null && courseRecordBean.getData() != null && courseRecordBean.getData().size() > 0){
            for (int i = 0; i < courseRecordBean.getData().size(); i++){
                // memberId must be non-null here; records from every entry matching the member are
                // concatenated in stored order.
                if (memberId.equals(courseRecordBean.getData().get(i).getMemberId())){
                    records.addAll(courseRecordBean.getData().get(i).getRecord());
                }
            }
        }
        return records;
    }
}
