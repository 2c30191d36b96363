package com.alritro.meap.core.dmo.endpoint;

import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.dmo.DMT;

import java.io.Serializable;

/**
 * 文件元素属性：JSON为 {"name":..,"type":..,"content":Base64}，XML为同名的三个子元素.
 */
@DMT(suffix = "f")
public class FileEndpoint extends AbstractEndpoint<FileEndpoint.FileItem> {

    private static final long serialVersionUID = 1L;

    public static final String FILE_NAME_ENDPOINT = "name";

    public static final String FILE_TYPE_ENDPOINT = "type";

    public static final String FILE_CONTENT_ENDPOINT = "content";

    public static class FileItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String fileName;

        private final String fileType;

        private final byte[] fileContent;

        public FileItem(String fileName, String fileType, byte[] fileContent) {
            this.fileName = fileName;
            this.fileType = fileType;
            this.fileContent = fileContent;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public byte[] getFileContent() {
            return fileContent;
        }
    }

    public static FileEndpoint get(String name, String type, byte[] content) {
        FileEndpoint endpoint = new FileEndpoint();
        endpoint.value = new FileItem(name, type, content);
        return endpoint;
    }

    @Override
    protected FileItem convert(Object target) {
        return (FileItem) target;
    }

    private String content() {
        return value.getFileContent() == null ? "" : ConvertUtil.convertEncodeBase64(value.getFileContent());
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toJsonValue() {
        if (value == null) {
            return "null";
        }
        return "{" + quote(FILE_NAME_ENDPOINT) + ":" + quote(nullToEmpty(value.getFileName())) + "," + quote(FILE_TYPE_ENDPOINT) + ":"
                + quote(nullToEmpty(value.getFileType())) + "," + quote(FILE_CONTENT_ENDPOINT) + ":" + quote(content()) + "}";
    }

    @Override
    public String toXmlValue() {
        if (value == null) {
            return "";
        }
        return "<" + FILE_NAME_ENDPOINT + ">" + escapeXml(nullToEmpty(value.getFileName())) + "</" + FILE_NAME_ENDPOINT + "><"
                + FILE_TYPE_ENDPOINT + ">" + escapeXml(nullToEmpty(value.getFileType())) + "</" + FILE_TYPE_ENDPOINT + "><"
                + FILE_CONTENT_ENDPOINT + ">" + content() + "</" + FILE_CONTENT_ENDPOINT + ">";
    }
}
