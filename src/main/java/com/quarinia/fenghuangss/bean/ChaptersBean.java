/*
 * Describes one chapter node that can hold further chapters of the same type, so an outline forms
 * a tree of ChaptersBean objects. Each field has a plain getter and setter with no checks, so
 * values pass through unchanged and unset fields stay null or zero. Several fields are typed
 * Object, so their runtime type depends on whatever fills them, and callers must check or cast
 * before use.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

public class ChaptersBean implements Serializable {


    /**
     * Child chapters of this node. The type recurses, so walking the tree means visiting this list
     * on each node. A leaf may hold null or an empty list, and callers must handle both.
     */
    private List<ChaptersBean> chapters;
    private int id;
    private String name;

    /**
     * Stored as an int, unlike the String-typed status fields below, so each field must be
     * compared with a value of its own type.
     */
    private int hasAttachs;

    /** 发表时间 */
    private String ctime;
    private String info;
    /** 是否同步 */
    private String isSync;
    /** 单元包含资源个数 */
    private int unitCount;

    /** 资源 */
    private Object coursewares;
    /** 试读状态 */
    private String tryRead;
    /** 课程进度 */
    private Object progress;
    /** 父id */
    private Object pid;
    /** 是否推送 */
    private Object isPush;

    /** 课程id */
    private int courseId;
    /** 直播地址 */
    private String live;
    /** 图片 */
    private String image;
    /** 直播状态 */
    private String liveStatus;
    /** 直播时间 */
    private Object liveTime;
    /** 作业taskid */
    private Object taskid;
    /**
     * Returned as Object with no conversion, so the caller decides how to interpret it.
     */
    public Object getTaskid() {
        return taskid;
    }

    public void setTaskid(Object taskid) {
        this.taskid = taskid;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public int getHasAttachs() {
        return hasAttachs;
    }

    public void setHasAttachs(int hasAttachs) {
        this.hasAttachs = hasAttachs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public Object getCoursewares() {
        return coursewares;
    }

    public void setCoursewares(Object coursewares) {
        this.coursewares = coursewares;
    }

    public String getTryRead() {
        return tryRead;
    }

    public void setTryRead(String tryRead) {
        this.tryRead = tryRead;
    }

    public Object getProgress() {
        return progress;
    }

    public void setProgress(Object progress) {
        this.progress = progress;
    }

    public Object getPid() {
        return pid;
    }

    public void setPid(Object pid) {
        this.pid = pid;
    }

    public Object getIsPush() {
        return isPush;
    }

    public void setIsPush(Object isPush) {
        this.isPush = isPush;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public Object getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(Object liveTime) {
        this.liveTime = liveTime;
    }
}
