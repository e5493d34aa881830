/*
 * Holds one file part for a multipart upload: the stream to send, the filename and form field name
 * written into its Content-Disposition header, and its Content-Type. The type stays
 * application/octet-stream unless the constructor gets a non-null value or setContentType changes
 * it.
 */
package app.chat.voice;

import java.io.InputStream;

public class FormFilePart {
    private String fileName;
    private String formName;
    private String contentType = "application/octet-stream"; // 默认是流

    private InputStream stream;

    public FormFilePart(String fileName, InputStream stream, String formName,
                        String contentType) {
        super();
        this.stream = stream;
        this.fileName = fileName;
        this.formName = formName;
        if (contentType != null)
            this.setContentType(contentType);
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getFormName() {
        return formName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
