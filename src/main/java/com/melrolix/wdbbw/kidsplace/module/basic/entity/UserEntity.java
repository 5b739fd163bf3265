/*
 * Defines the stored user record, in which twenty String properties plus a long id are persisted
 * by ObjectBox. UserEntityCursor writes these properties and UserEntity_ describes their property
 * ids. The babys list is not a column here; it is a backlink resolved from BabyEntity rows whose
 * user relation points at this record. Saving goes through the cursor's put, which assigns the id,
 * sets __boxStore and then applies pending changes to babys, so relation edits need a put to reach
 * the database.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

@Entity
public class UserEntity {
    /**
     * Transient, so ObjectBox does not store it. UserEntityCursor.put fills it so that babys can
     * later load its targets from the store.
     */
    public transient BoxStore __boxStore;
    /**
     * With ObjectBox an id of 0 marks a record not yet stored; put then assigns a new id and
     * writes it back through setId.
     */
    @Id
    public long id;
    public String memberId;
    public String mobile;
    public String nickName;
    public String headerImageUrl;
    public String babyDesc;
    public String ka;
    public String kaUrl;
    public String bi;
    public String biUrl;
    public String quan;
    public String quanUrl;
    public String ticket;
    public String ticketUrl;
    /**
     * classPackageNum and balanceNum are String fields, so they are stored as text. A null value
     * is written as an absent property, not as an empty string.
     */
    public String classPackageNum;
    public String classPackageUrl;
    public String balanceNum;
    public String balanceUrl;
    public String yigouUrl;
    public String isJoinFamily;
    public String appointUrl;
    /**
     * Backlink, so the link lives in BabyEntity_.userId and adding a baby here only takes effect
     * when put applies the ToMany changes. The field initializer relies on UserEntity_.babys being
     * initialized already.
     */
    @Backlink
    public ToMany<BabyEntity> babys = new ToMany<>(this, UserEntity_.babys);

    public String getAppointUrl() {
        return appointUrl;
    }

    public void setAppointUrl(String appointUrl) {
        this.appointUrl = appointUrl;
    }

    public String getIsJoinFamily() {
        return isJoinFamily;
    }

    public void setIsJoinFamily(String isJoinFamily) {
        this.isJoinFamily = isJoinFamily;
    }

    public String getKaUrl() {
        return kaUrl;
    }

    public void setKaUrl(String kaUrl) {
        this.kaUrl = kaUrl;
    }

    public String getBiUrl() {
        return biUrl;
    }

    public void setBiUrl(String biUrl) {
        this.biUrl = biUrl;
    }

    public String getQuanUrl() {
        return quanUrl;
    }

    public void setQuanUrl(String quanUrl) {
        this.quanUrl = quanUrl;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }

    public String getClassPackageUrl() {
        return classPackageUrl;
    }

    public void setClassPackageUrl(String classPackageUrl) {
        this.classPackageUrl = classPackageUrl;
    }

    public String getBalanceUrl() {
        return balanceUrl;
    }

    public void setBalanceUrl(String balanceUrl) {
        this.balanceUrl = balanceUrl;
    }

    public String getYigouUrl() {
        return yigouUrl;
    }

    public void setYigouUrl(String yigouUrl) {
        this.yigouUrl = yigouUrl;
    }

    public String getKa() {
        return ka;
    }

    public void setKa(String ka) {
        this.ka = ka;
    }

    public String getBi() {
        return bi;
    }

    public void setBi(String bi) {
        this.bi = bi;
    }

    public String getQuan() {
        return quan;
    }

    public void setQuan(String quan) {
        this.quan = quan;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getClassPackageNum() {
        return classPackageNum;
    }

    public void setClassPackageNum(String classPackageNum) {
        this.classPackageNum = classPackageNum;
    }

    public String getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(String balanceNum) {
        this.balanceNum = balanceNum;
    }



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getBabyDesc() {
        return babyDesc;
    }

    public void setBabyDesc(String babyDesc) {
        this.babyDesc = babyDesc;
    }

    public ToMany<BabyEntity> getBabys() {
        return babys;
    }

    /**
     * Replaces the ToMany created in the field initializer; put reads whatever instance is held
     * here through getBabys.
     */
    public void setBabys(ToMany<BabyEntity> babys) {
        this.babys = babys;
    }
}
