/*
 * Builds the grouped package list for the recharge screen from a package-query response. Each
 * element of data.data becomes an item entity carrying a small details table, and the items are
 * bucketed by serviceType. The buckets are emitted in a fixed order, each preceded by a header
 * entity. The store code and name given to the constructor are stamped on every item and store
 * row. The slogan list parsed from data.hdSlogan is kept on the instance and attached to every
 * header, and the first item after the first header is marked selected. Any exception is printed
 * and the list built so far is returned.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.OmoOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeRecylerEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 套餐管理 查询
 */
public class RechargeComboFunction implements Function<String,List<RechargeRecylerEntity>> {


    public final String TAG="RechargeComboFunction";
    /**
     * storeCode is copied onto every item, and storeName fills each details table's store row.
     */
    public   String storeCode;
    public   String storeName;
    /**
     * Reassigned to a new list on each apply call that reaches the slogan loop, and shared by
     * reference with all headers of that call's result.
     */
    public List<RechargeRecylerEntity.HdSlogan> hdSloganList;//slogan列表
    /**
     * After apply these hold the last slogan entry's price and text, because the loop overwrites
     * them on each entry.
     */
    public String huangouPrice="";//划线价格
    public String text="";//slogan


    public RechargeComboFunction(String storeCode, String storeName) {
        this.storeCode=storeCode;
        this.storeName=storeName;
    }


    @Override
    public List<RechargeRecylerEntity> apply(String s) throws Exception {
        Log.i("lln", "返回报文==" + s);

        List<RechargeRecylerEntity> rechargeRecylerEntityList = new ArrayList<>();


        try {
            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
            if(responseEntity.isSuccess()){

                JSONObject dataJO = responseEntity.getDataJO();





                // optJSONArray gives null for a missing key. If data or hdSlogan is missing, the
                // following length call throws and the catch returns the still-empty list.
                JSONArray dataArray = dataJO.optJSONArray("data");

                JSONArray hdSloganArray = dataJO.optJSONArray("hdSlogan");

                hdSloganList = new ArrayList<>();
                // Each slogan entry becomes an HdSlogan of (price, text), kept in response order.
                for (int i = 0; i < hdSloganArray.length(); i++) {
                 JSONObject jsonObject = hdSloganArray.getJSONObject(i);
                    huangouPrice = jsonObject.optString("price");
                    text = jsonObject.optString("text");
                    RechargeRecylerEntity.HdSlogan hdSlogan = new RechargeRecylerEntity.HdSlogan(huangouPrice, text);
                    hdSloganList.add(hdSlogan);
                }




                List<RechargeRecylerEntity> mixedRechargeRecylerEntityList = new ArrayList<>();//学玩成长套餐
                List<RechargeRecylerEntity> basicRechargeRecylerEntityList = new ArrayList<>();//基础畅玩套餐
                List<RechargeRecylerEntity> timeLimitRechargeRecylerEntityList = new ArrayList<>();//限时畅玩套餐
                List<RechargeRecylerEntity> timesCardRechargeRecylerEntityList = new ArrayList<>();//票卡套餐
                new ArrayList<>();



                for (int i = 0; i < dataArray.length(); i++) {

                    //取出返回的数据
                    JSONObject dataArrayJSONObject = dataArray.getJSONObject(i);
                    String packageId=dataArrayJSONObject.optString("packageId");
                    String name=dataArrayJSONObject.optString("name");
                    String title=dataArrayJSONObject.optString("title");
                    String serviceType=dataArrayJSONObject.optString("serviceType");

                    String yqtishi=dataArrayJSONObject.optString("yqtishi");
                    String introduction=dataArrayJSONObject.optString("introduction");
                    // optDouble without a default yields NaN when price is missing or non-numeric.
                    double price=dataArrayJSONObject.optDouble("price");

                    // The pattern has no grouping, drops trailing zeros and keeps up to eleven
                    // decimals, so 99.0 prints as "99" and 99.50 as "99.5".
                    DecimalFormat df = new DecimalFormat("###################.###########");
                    String pricestr = df.format(price);

                    String detailsLink = dataArrayJSONObject.optString("detailsLink");//详情链接地址

                    String limitNumber = dataArrayJSONObject.optString("limitNumber");

                    String isTeachingAids = dataArrayJSONObject.optString("isTeachingAids");//是否显示赠送教具

                    String isInvite = dataArrayJSONObject.optString("isInvite");
                    String projectType = dataArrayJSONObject.optString("projectType");//产品类型



                    /**
                     * 两个 int 参数的构造为表头，(2, 标签, 内容) 的构造为表item
                     */
                    List<OmoOrderEntity> omoOrderEntityList = new ArrayList<>();
                    // Only these four exact serviceType values are bucketed. An item with any
                    // other value is still built but never added to a bucket, so it is absent from
                    // the result.
                    boolean mixed = "mixed".equals(serviceType);
                    boolean basic = "basic".equals(serviceType);
                    boolean timeLimit = "timeLimit".equals(serviceType);
                    boolean timesCard = "timesCard".equals(serviceType);




                    // Mixed packages get two sections: goods from playList under a header whose
                    // second int is 1, and courses from courseList under one whose second int is
                    // 2. An empty or missing array yields just a header whose title marks it as
                    // empty.
                    if(mixed){//学玩成长套餐

                        JSONArray playList = dataArrayJSONObject.optJSONArray("playList");
                        if(playList!=null&&playList.length()>0){//有套餐商品
                            omoOrderEntityList.add(new OmoOrderEntity(1,1,"套餐信息"));//表头
                            // Goods are numbered from 1. For example, a two-element playList
                            // yields rows 商品1 and 商品2, followed by a 适用门店 row with the store name.
                            int goodsIndex = 0 ;
                            for(int j = 0 ; j < playList.length(); j++){
                                JSONObject goodsJsonObject = playList.getJSONObject(j);
                                String goodsName = goodsJsonObject.optString("name");
                                OmoOrderEntity goodsOmoOrderEntity = new OmoOrderEntity(2, "商品" + (++goodsIndex), goodsName);
                                omoOrderEntityList.add(goodsOmoOrderEntity);
                            }
                            OmoOrderEntity noticeOmoOrderEntity = new OmoOrderEntity(2, "适用门店", storeName);
                            omoOrderEntityList.add(noticeOmoOrderEntity);
                        }else{
                            //mixed类型没商品
                            omoOrderEntityList.add(new OmoOrderEntity(1,1,"套餐信息（套餐无商品）"));//表头
                        }



                        JSONArray teacherList = dataArrayJSONObject.optJSONArray("courseList");
                        if(teacherList!=null&&teacherList.length()>0){//有课程
                            omoOrderEntityList.add(new OmoOrderEntity(1,2,"套餐信息"));//表头
                            // Course rows are numbered separately as 课程1, 课程2 and so on, and no
                            // store row follows them.
                            int teacherIndex = 0 ;
                            for(int k = 0 ; k < teacherList.length(); k++){
                                JSONObject teacherJsonObject = teacherList.getJSONObject(k);
                                String courseName = teacherJsonObject.optString("name");
                                OmoOrderEntity teacherOmoOrderEntity = new OmoOrderEntity(2, "课程" +(++teacherIndex), courseName);
                                omoOrderEntityList.add(teacherOmoOrderEntity);
                            }
                        }else{
                            //mixed类型没课程
                            omoOrderEntityList.add(new OmoOrderEntity(1,2,"套餐信息（套餐无商品）"));//表头
                        }


                    }else{
                        // Every non-mixed package gets one header and exactly two rows, the
                        // package name and the store name.
                        omoOrderEntityList.add(new OmoOrderEntity(1,1,"套餐信息"));//表头
                        //商品
                        OmoOrderEntity goodsOmoOrderEntity = new OmoOrderEntity(2, "商品名称", name);
                        omoOrderEntityList.add(goodsOmoOrderEntity);
                        OmoOrderEntity noticeOmoOrderEntity = new OmoOrderEntity(2, "适用门店", storeName);
                        omoOrderEntityList.add(noticeOmoOrderEntity);

                    }


                    // Items are tagged with group type 1, while the headers built after the loop
                    // use 0.
                    RechargeRecylerEntity rechargeRecylerEntity = new RechargeRecylerEntity();
                    rechargeRecylerEntity.setId(packageId);
                    // notNull turns a literal "null" text into an empty display string.
                    rechargeRecylerEntity.setName(notNull(name));
                    rechargeRecylerEntity.setTitle(notNull(title));
                    rechargeRecylerEntity.setType(serviceType);


                    String code = dataArrayJSONObject.optString("code");

                    rechargeRecylerEntity.setCode(code);
                    rechargeRecylerEntity.setGroupType(1);
                    rechargeRecylerEntity.setStoreCode(storeCode);
                    rechargeRecylerEntity.setContent(notNull(introduction));
                    rechargeRecylerEntity.setPrice(notNull(pricestr));
                    rechargeRecylerEntity.setDetailsLink(detailsLink);
                    rechargeRecylerEntity.setLimitNumber(limitNumber);
                    rechargeRecylerEntity.setIsInvite(isInvite);
                    rechargeRecylerEntity.setIsTeachingAids(isTeachingAids);
                    rechargeRecylerEntity.setOmoOrderEntityList(omoOrderEntityList);
                    rechargeRecylerEntity.setProjectType(projectType);

                    // At most one flag is true, since serviceType equals at most one of the four
                    // values, so the order of these branches does not change the result.
                    if(basic){
                        //基础畅玩套餐
                        basicRechargeRecylerEntityList.add(rechargeRecylerEntity);
                    }else if(timeLimit){
                        //限时畅玩套餐
                        timeLimitRechargeRecylerEntityList.add(rechargeRecylerEntity);
                    }else if(timesCard){
                        //票卡套餐
                        timesCardRechargeRecylerEntityList.add(rechargeRecylerEntity);
                    } else if(mixed){
                        //学玩成长套餐
                        mixedRechargeRecylerEntityList.add(rechargeRecylerEntity);

                    }

                }



                // Groups are emitted in the order mixed, timeLimit, basic, timesCard. A header is
                // added only when its bucket is non-empty. For example, one basic and two
                // timesCard items give [basic header, basic item, timesCard header, item, item].
                RechargeRecylerEntity rechargeCard = new RechargeRecylerEntity();
                rechargeCard.setName("学玩成长套餐");
                rechargeCard.setGroupType(0);
                rechargeCard.setHdSloganList(hdSloganList);

                if(mixedRechargeRecylerEntityList.size()>0) {
                    rechargeRecylerEntityList.add(rechargeCard);
                    rechargeRecylerEntityList.addAll(mixedRechargeRecylerEntityList);
                }

                RechargeRecylerEntity rechargeQingbao = new RechargeRecylerEntity();
                rechargeQingbao.setName("限时畅玩套餐");
                rechargeQingbao.setGroupType(0);
                rechargeQingbao.setHdSloganList(hdSloganList);

                if(timeLimitRechargeRecylerEntityList.size()>0) {
                    rechargeRecylerEntityList.add(rechargeQingbao);
                    rechargeRecylerEntityList.addAll(timeLimitRechargeRecylerEntityList);
                }

                RechargeRecylerEntity rechargeCarnivals = new RechargeRecylerEntity();
                rechargeCarnivals.setName("基础畅玩套餐");
                rechargeCarnivals.setGroupType(0);
                rechargeCarnivals.setHdSloganList(hdSloganList);
                if(basicRechargeRecylerEntityList.size()>0) {
                    rechargeRecylerEntityList.add(rechargeCarnivals);
                    rechargeRecylerEntityList.addAll(basicRechargeRecylerEntityList);
                }

                RechargeRecylerEntity pieceRecharge = new RechargeRecylerEntity();
                pieceRecharge.setName("票卡套餐");
                pieceRecharge.setGroupType(0);
                pieceRecharge.setHdSloganList(hdSloganList);
                if(timesCardRechargeRecylerEntityList.size()>0) {
                    rechargeRecylerEntityList.add(pieceRecharge);
                    rechargeRecylerEntityList.addAll(timesCardRechargeRecylerEntityList);
                }

                // Index 1 is the first item of the first non-empty group, because every non-empty
                // result starts with that group's header; the size check skips results with fewer
                // than two entries.
                if(rechargeRecylerEntityList.size()>1) {
                    rechargeRecylerEntityList.get(1).setSelected(true);
                }


            } else {

                String message = responseEntity.getMessage();

                // The message is thrown only into the catch below, so an unsuccessful response
                // returns the empty list.
                throw new Exception(message);

            }
        }catch (Exception e){
            e.printStackTrace();

        }


        return rechargeRecylerEntityList;
    }



    /**
     * Maps the exact text "null" to an empty string and returns every other value unchanged,
     * including null and "".
     */
    private String notNull(String ss){

        if("null".equals(ss))
            return "";
        return ss;
    }

}
