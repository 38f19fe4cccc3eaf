package com.quarinia.fenghuangss.personalinformation;

import com.quarinia.fenghuangss.home.mycommunity.MyDownloadedActivity;

/**
 * 已下载的课程附件。课程附件和社群资料下载到同一个目录（Contants.MyCourseFile + 昵称），
 * 列表、打开和删除都由MyDownloadedActivity完成，这里沿用旧页面使用的名字。
 */
public class CourseFileDownloadActivity extends MyDownloadedActivity {
}
