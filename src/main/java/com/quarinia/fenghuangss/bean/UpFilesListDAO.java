package com.quarinia.fenghuangss.bean;

/**
 * 上传文件接口的返回，与 UpLoadPicDAO 相同：data 为文件在服务器上的路径
 */
public class UpFilesListDAO extends UpLoadPicDAO {

}
