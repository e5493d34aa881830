/*
 * Decompresses one gzip file into a plain file in the same directory. The source path is filePath
 * joined directly to gzFileName, so filePath must end with a separator, while the target is
 * resolved as a child of filePath. Data is copied in 1 KB chunks, and the result is true on
 * completion and false on any IOException.
 */
package app.chat.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class FileUnzipper {

    public static boolean unzip(String filePath, String gzFileName, String targetFileName){
        try
        {
            GZIPInputStream zipInput = new GZIPInputStream(new FileInputStream(filePath + gzFileName));
            File dir = new File(filePath);
            File file =new File(filePath,targetFileName);

            if(!dir.exists())
                dir.mkdirs();
            if(!file.exists())
                file.createNewFile();

            String outFileName = file.getAbsolutePath();
            FileOutputStream fileout = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int readLen = 0;
            while ((readLen = zipInput.read(buffer)) > 0)
            {
                fileout.write(buffer,0,readLen);
            }

            zipInput.close();
            fileout.close();

            return true;
        }
        catch (IOException e){
            return false;
        }
    }
}
