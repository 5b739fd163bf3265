/*
 * Turns the raw schedule reply into a CalendarBaseEntity for use as an RxJava map step. It reads
 * two arrays from the reply's data object, lessonList and physicalList, and copies the same set of
 * string fields from each element into a CalendarDialogEntity. Lesson entries get calendar type 1
 * and physical entries type 2, and each kind goes into its own list in array order. The response
 * code is always stored. Unlike the map steps in CheckUpdateManager and CoursePointManager, a
 * non-success reply does not throw: it yields an entity with two empty lists.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import app.analytics.util.LogUtils;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBaseEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarDialogEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can be reused across subscriptions.
 */
public class Growthcourse1005Function implements Function<String, CalendarBaseEntity> {
    @Override
    public CalendarBaseEntity apply(String s) throws Exception {
        //解析数据
        ResponseEntity response = ResponseManager.parseResponse(s);
        // Both lists start empty and are passed to the result even when nothing is parsed, so
        // callers receive empty lists rather than null.
        List<CalendarDialogEntity> entities = new ArrayList<>();
        List<CalendarDialogEntity> physicals = new ArrayList<>();
        CalendarBaseEntity base = new CalendarBaseEntity();
        if (response.isSuccess()) {
            JSONObject baseJo = response.getDataJO();

            // A successful reply without a data object also ends with two empty lists.
            if (baseJo != null) {
                // One catch covers both loops, so entries added before a failure are kept. If the
                // third lesson fails, the first two lessons stay and physicalList is never read.
                try {
                    //读取lessonList
                    JSONArray jsonArray = baseJo.optJSONArray("lessonList");
                    // A missing or non-array lessonList gives null from optJSONArray and is
                    // skipped.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.optJSONObject(i);
                            // Elements that are not JSON objects are skipped rather than failing
                            // the whole list, so index i need not match the entry's position in
                            // entities.
                            if (jo == null) {
                                continue;
                            }
                            CalendarDialogEntity entity = new CalendarDialogEntity();
                            //课程名称
                            String cs_name = jo.optString("cs_name");
                            //课程日期
                            String ptdate = jo.optString("ptdate");
                            //课程星期几
                            String weekDay = jo.optString("weekDay");
                            // 开始时间
                            String start_time = jo.optString("start_time");
                            //结束时间
                            String end_time = jo.optString("end_time");
                            // optString returns an empty string for a missing key, so each absent
                            // field is stored as empty text, never null.
                            String max_month = jo.optString("max_month");
                            String stype = jo.optString("stype");
                            String min_month = jo.optString("min_month");
                            //本年可用课时
                            String vip_stu = jo.optString("vip_stu");
                            //本年已用课时
                            String vip_stu_used = jo.optString("vip_stu_used");
                            //课程URL
                            String courseUrl = jo.optString("courseUrl");
                            //門店ID
                            String storeId = jo.optString("storeId");
                            //課程計劃ID
                            String planId = jo.optString("plan_id");


                            //二维码
                            String qcCode = jo.optString("qcCode");
                            //projectType
                            String projectType = jo.optString("projectType");
                            //projectTypeName
                            String projectTypeName = jo.optString("projectTypeName");
                            entity.setProjectType(projectType);
                            entity.setProjectTypeName(projectTypeName);

                            // Type 1 marks an entry from lessonList. Apart from this value and the
                            // target list, physical entries are built exactly the same way below.
                            entity.setCalendarType("1");
                            //课程名称
                            entity.setCs_name(cs_name);
                            //课程日期
                            entity.setPtdate(ptdate);
                            //课程星期几
                            entity.setWeekDay(weekDay);
                            // 开始时间
                            entity.setStart_time(start_time);
                            //结束时间
                            entity.setEnd_time(end_time);
                            entity.setMax_month(max_month);

                            entity.setStype(stype);
                            entity.setMin_month(min_month);
                            //本年可用课时
                            entity.setVip_stu(vip_stu);
                            //本年已用课时
                            entity.setVip_stu_used(vip_stu_used);
                            //课程URL
                            entity.setCourseUrl(courseUrl);
                            //店铺
                            entity.setStoreId(storeId);
                            //課程計劃ID
                            entity.setPlan_id(planId);

                            //二维码
                            entity.setQcCode(qcCode);

                            // Entities keep the order of lessonList, minus any skipped elements.
                            entities.add(entity);
                        }
                    }

                    //读取physicalList
                    JSONArray physicalJA = baseJo.optJSONArray("physicalList");
                    // physicalList is read on its own, so either array can be absent while the
                    // other still fills its list.
                    if (physicalJA != null) {
                        for (int i = 0; i < physicalJA.length(); i++) {
                            JSONObject jo = physicalJA.optJSONObject(i);
                            if (jo == null) {
                                continue;
                            }
                            CalendarDialogEntity entity = new CalendarDialogEntity();
                            //课程名称
                            String cs_name = jo.optString("cs_name");
                            //课程日期
                            String ptdate = jo.optString("ptdate");
                            //课程星期几
                            String weekDay = jo.optString("weekDay");
                            // 开始时间
                            String start_time = jo.optString("start_time");
                            //结束时间
                            String end_time = jo.optString("end_time");
                            String max_month = jo.optString("max_month");
                            String stype = jo.optString("stype");
                            String min_month = jo.optString("min_month");
                            //本年可用课时
                            String vip_stu = jo.optString("vip_stu");
                            //本年已用课时
                            String vip_stu_used = jo.optString("vip_stu_used");
                            //课程URL
                            String courseUrl = jo.optString("courseUrl");
                            //门店ID
                            String storeId = jo.optString("storeId");
                            //課程計劃ID
                            String planId = jo.optString("plan_id");


                            //二维码
                            String qcCode = jo.optString("qcCode");
                            //projectType
                            String projectType = jo.optString("projectType");
                            //projectTypeName
                            String projectTypeName = jo.optString("projectTypeName");
                            entity.setProjectType(projectType);
                            entity.setProjectTypeName(projectTypeName);

                            // Type 2 marks an entry from physicalList.
                            entity.setCalendarType("2");
                            //课程名称
                            entity.setCs_name(cs_name);
                            //课程日期
                            entity.setPtdate(ptdate);
                            //课程星期几
                            entity.setWeekDay(weekDay);
                            // 开始时间
                            entity.setStart_time(start_time);
                            //结束时间
                            entity.setEnd_time(end_time);
                            entity.setMax_month(max_month);

                            entity.setStype(stype);
                            entity.setMin_month(min_month);
                            //本年可用课时
                            entity.setVip_stu(vip_stu);
                            //本年已用课时
                            entity.setVip_stu_used(vip_stu_used);
                            //课程URL
                            entity.setCourseUrl(courseUrl);
                            //店铺
                            entity.setStoreId(storeId);
                            //課程計劃ID
                            entity.setPlan_id(planId);

                            //二维码
                            entity.setQcCode(qcCode);
                            physicals.add(entity);
                        }
                    }
                } catch (Exception ex) {
                    // The failure is only logged. The result still carries the response code and
                    // whatever entries were added before it.
                    LogUtils.logDebugTag("jjjj", ex.getMessage());
                }
            }
        }

        // The code is set on every path. On a non-success reply both lists stay empty, so a failed
        // request and an empty schedule differ only in this code.
        base.setStatus(response.getCode());
        base.setEntities(entities);
        base.setPhysicals(physicals);
        return base;
    }
}
