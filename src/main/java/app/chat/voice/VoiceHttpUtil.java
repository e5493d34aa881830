/*
 * Handles the file and HTTP side of voice messages: it locates the cached recording file,
 * downloads a URL into a file, and posts form fields plus one file as multipart/form-data. Each
 * method catches its own exceptions and reports failure through its return value (null, false or
 * an empty string) instead of throwing. The cache location comes from VoiceResources.cachePath,
 * which must be set before getVoiceFile is called.
 */
package app.chat.voice;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VoiceHttpUtil {

    /**
     * Resolves cachePath/voice/fileName and creates the directory and an empty file when they are
     * missing; an existing file is returned untouched. Returns null only when creating the file
     * throws IOException.
     */
    public static File getVoiceFile(String fileName){
        File dir = new File(VoiceResources.cachePath+"/voice/");
        File file = new File(VoiceResources.cachePath+"/voice/", fileName);
        try {
            if(!dir.exists()) dir.mkdirs();
            if(!file.exists())file.createNewFile();
        }catch (IOException e){
            return null;
        }
        return file;
    }

    /**
     * Copies the body at URL filePath into dirPath/fileName in 4 KB chunks, deleting any previous
     * file first so no old bytes remain. Returns true only after the whole stream has been written
     * and both streams are closed; any exception is printed and yields false.
     */
    public static boolean downloadFile(String filePath, String dirPath, String fileName ){
        boolean flag=false;

        try {
            URL url = new URL(filePath);
            HttpURLConnection urlConnection =(HttpURLConnection) url.openConnection();
            InputStream input = urlConnection.getInputStream();

            File dir = new File(dirPath);
            File file =new File(dirPath,fileName);

            if(!dir.exists())
                dir.mkdirs();
            if(file.exists())
                file.delete();

            file.createNewFile();

            OutputStream out = new FileOutputStream(file);
            byte[] bt =new byte[1024*4];
            int count;
            while ((count =input.read(bt)) != -1)
                out.write(bt, 0, count);

            out.flush();
            out.close();
            input.close();
            flag = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    /**
     * Sends params as text parts and file as one binary part under a fixed boundary, then returns
     * the first line of the UTF-8 response, or an empty string if anything throws. Connect and
     * read timeouts are 30 seconds each.
     */
    public static String postMultipart(String url, Map<String, String> params, FormFilePart file)
    {
        try
        {
            String BOUNDARY = "---------7d4a6d158c9"; //数据分隔线
            HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(1000 * 30);
            urlConn.setReadTimeout(1000 * 30);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Charset", "UTF-8");
            urlConn.setRequestProperty("Content-Type","multipart/form-data" + "; boundary=" + BOUNDARY);
            // 首先组拼文本类型的参数
            StringBuilder sb = new StringBuilder();

            // Each field becomes --BOUNDARY, its Content-Disposition line, a blank line, the value
            // and CRLF; for example playerid=42 yields name="playerid" followed by 42.
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }

            // This boundary line opens the file part, whose headers are written directly after it.
            sb.append("--").append(BOUNDARY).append("\r\n");
            DataOutputStream outStream = new DataOutputStream(urlConn.getOutputStream());
            outStream.write(sb.toString().getBytes());
            // 发送文件数据
            if (file != null)
            {
                StringBuilder fileHeader = new StringBuilder();
                fileHeader.append("Content-Disposition: form-data; name=\"");
                fileHeader.append(file.getFormName()).append("\"; filename=\"");
                fileHeader.append(file.getFileName());
                fileHeader.append("\"\r\n");
                fileHeader.append("Content-Type: ").append(file.getContentType());
                fileHeader.append("\r\n\r\n");
                outStream.writeBytes(fileHeader.toString());
                InputStream is = file.getStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // The caller's stream is copied in 1 KB chunks and closed here after use, so
                // callers must not reuse it.
                while ((len = is.read(buffer)) != -1)
                {
                    outStream.write(buffer, 0, len);
                }

                outStream.writeBytes("\r\n");
                is.close();
            }

            // The closing boundary carries the trailing -- that ends the multipart body.
            outStream.writeBytes(new StringBuilder().append("--").append(BOUNDARY).append("--\r\n").toString());
            outStream.flush();
            //得到返回值
            InputStream is = urlConn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first response line is read; callers treat an empty result as failure.
            return br.readLine();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }
}
