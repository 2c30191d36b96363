/*
 * Reads and writes the candidate address list as XML. Reading prefers the copy in the app's config
 * directory and falls back to the bundled asset. Writing serializes IPBeans over that config copy,
 * so after the first save, reads use the saved list and the asset is no longer read.
 */
package com.alritro.meap.core.iplist;

import android.content.Context;

import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.IOUtils;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class IPXMLUtil {

    //读取应用配置文件
    public static String readXml(Context mContext, String xmlFile) {
        // Returns the whole file as one string, or null when opening or reading throws
        // IOException; the stream is closed in finally either way.
        InputStream is = null;
        try {
            String configPath = FilePathUtil.getDefaultConfigPath(mContext);
            File file = new File(configPath, xmlFile);
            if (file.exists()) {
                is = new FileInputStream(file);
                NSMeapLogger.i("读取sd卡中文件" + file.getAbsolutePath());
            } else {
                is = mContext.getAssets().open("nsmeap_ipbeans.xml");
                NSMeapLogger.i("读取assert中配置文件");
            }
            // No charset is given, so the platform default decodes the bytes.
            BufferedReader bfReader = new BufferedReader(new InputStreamReader(is));
            String xmlStr = IOUtils.read(bfReader);
            NSMeapLogger.i(xmlStr);
            return xmlStr;
        } catch (IOException e) {
            e.printStackTrace();
            NSMeapLogger.e("读取nsmeap_ipbeans.xml出错");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * convert to xml and write it to the config file
     * 
     * @param list
     */
    public static void xmlSerialize(Context mContext, List<IPBean> list, String fileName) {
        // Builds one IPBeans root with an IPBean child per entry, in list order, using the
        // endpoint names that IPListBusiness reads back.
        DataBean dataBean = DataBean.get("IPBeans");
        for (int i = 0; i < list.size(); i++) {
            IPBean ipBean = list.get(i);
            DataBean elementBean = DataBean.get("IPBean");
            elementBean.putEndpoint("ip", StringEndpoint.get(ipBean.getIp()));
            elementBean.putEndpoint("port", IntegerEndpoint.get(ipBean.getPort()));
            elementBean.putEndpoint("common", StringEndpoint.get(ipBean.getCommon()));
            elementBean.putEndpoint("available", BooleanEndpoint.get(ipBean.getAvailable()));
            dataBean.addChildElementBean(elementBean);
        }
        String xml = dataBean.toXml();
        NSMeapLogger.d(" xmlSerialize xml = " + xml);
        String configPath = FilePathUtil.getDefaultConfigPath(mContext);
        try {
            File file = new File(configPath, fileName);
            NSMeapLogger.i("file path = " + file.getAbsolutePath());
            // The old file is deleted before writing. Any exception is only logged, so the caller
            // cannot tell whether the save succeeded.
            if (file.exists()) {
                NSMeapFileUtil.delete(file);
            }
            NSMeapFileUtil.writeFile(file, xml, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
