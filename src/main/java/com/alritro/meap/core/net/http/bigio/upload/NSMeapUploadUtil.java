/*
 * Static helpers over the upload records kept by NSMeapUploadHelper. They look a record up by its
 * key, list all records, reset records left at state 1 (the state the upload thread saves while
 * sending chunks) to 0, and delete a record by file name after asking the service binder to stop
 * its upload. Each call fetches the helper through getInstance with the given context.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 获取文件上传信息工具类
 * </p>
 */
public class NSMeapUploadUtil {

    /**
     * <p>
     * 获取NSMeapUploadBean，如果不存在返回null
     * </p>
     * 
     * @param uploadBean
     * @param context
     * @return
     */
    public static NSMeapUploadBean findUploadBean(NSMeapUploadBean uploadBean, Context context) {
        NSMeapUploadHelper helper = NSMeapUploadHelper.getInstance(context);
        return helper.getByPk(uploadBean);
    }

    /**
     * <p>
     * 判断初始文件信息是否存在，如果存在则同步进度、置为暂停状态后返回，如果不存在返回null
     * </p>
     * 
     * @param uploadBean
     * @param context
     * @return
     */
    public static NSMeapUploadBean findFristUploadBean(NSMeapUploadBean uploadBean, Context context) {

        NSMeapUploadHelper helper = NSMeapUploadHelper.getInstance(context);
        // 查询数据库记录
        NSMeapUploadBean uploadDBBean = helper.getByPk(uploadBean);
        if (uploadDBBean != null) {
            // 修改上传状态
            uploadBean.setProgress(uploadDBBean.getProgress());
            uploadDBBean.setState(0);
            NSMeapUploadHelper.getInstance(context).updataUploadBean(uploadDBBean);
        }

        return uploadDBBean;
    }

    /**
     * <p>
     * 获取所有上传记录
     * </p>
     * 
     * @return List<NSMeapUploadBean>
     */
    public static List<NSMeapUploadBean> findAllUploadBean(Context context) {
        // 获取所有文件信息
        NSMeapUploadHelper helper = NSMeapUploadHelper.getInstance(context);
        return helper.getAllUploadBean();
    }

    /**
     * <p>
     * 获取所有正在上传的记录，把上传的记录，状态都改为0
     * </p>
     * 
     * @return
     */
    public static List<NSMeapUploadBean> findAllUploadingUploadBean(Context context) {
        NSMeapUploadHelper helper = NSMeapUploadHelper.getInstance(context);
        List<NSMeapUploadBean> uploadBeans = helper.getAllUploadBean();
        List<NSMeapUploadBean> uploadingUploadBeans = new ArrayList<NSMeapUploadBean>();

        if (uploadBeans != null) {
            for (NSMeapUploadBean uploadBean : uploadBeans) {
                // Records still at state 1, for example after the process ended mid-upload, are
                // saved with state 0. Only those records are returned; the list is empty when none
                // match or when the helper returns null.
                if (uploadBean.getState() == 1) {
                    uploadBean.setState(0);

                    NSMeapUploadHelper.getInstance(context).updataUploadBean(uploadBean);
                    uploadingUploadBeans.add(uploadBean);

                }
            }
        }
        return uploadingUploadBeans;
    }

    /**
     * <p>
     * 根据文件名删除上传记录
     * </p>
     * 
     * @param filename
     */
    public static void deleteUploadInfoByUrl(Context context, String filename, NSMeapUploadService.UploadBinder uploadBinder) {
        // The upload is stopped through the binder first, and then every record with this file
        // name is deleted.
        uploadBinder.stopUpload(filename);
        NSMeapUploadHelper helper = NSMeapUploadHelper.getInstance(context);
        helper.deleteUploadByfilename(filename, null);
    }

}
