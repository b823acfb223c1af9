/*
 * Downloads an image from a given URL and converts it to a ColorUtil texture, packaged as a
 * Runnable so it can be queued on another thread. run stores the result in picture, which is null
 * on failure, and only then sets done. A caller such as TwitterTokens.loadUserProfile queues the
 * task on GameView's event queue and spins on done before reading picture.
 */
package com.VelmeTec._social.twitter;

import com.VelmeTec.ColorUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageDownloadTask implements Runnable
{
    // Protected fields -------------------------------------------------------------
    protected volatile boolean done;
    protected ColorUtil picture;
    
    // Private fields -------------------------------------------------------------
    private URL url;

    // Public functions -------------------------------------------------------------
    public ImageDownloadTask (URL url)
    {
        this.url = url;
        done = false;
        picture = null;
    }
    
    // Private functions ----------------------------------------------------------
    private static ColorUtil downloadPicture (URL url)
    {
        HttpURLConnection urlConnection;
        InputStream inputStream;
        ByteArrayOutputStream baos;
        int byteCharRead;
        byte[] image;
        ColorUtil texture;

            // Get the image from Twitter.
            try
            {
                // A new connection is opened for every call; the URL object itself is reused
                // across runs.
                urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();

                // Read the received data.
                baos = new ByteArrayOutputStream();
                // Byte-by-byte read until -1 marks the end of stream.
                while ((byteCharRead = inputStream.read()) != -1)
                    baos.write(byteCharRead);
                inputStream.close();

                // Save the downloaded picture.
                image = baos.toByteArray();
                baos.close();
                
                // Convert the image data to ColorUtil.
                texture = new ColorUtil();
                ColorUtil.init (texture);
                ColorUtil.loadTile (texture, 0, image);
                
                // Disconnect and finish.
                urlConnection.disconnect();
                
            }
            catch (MalformedURLException exception0)
            {
                exception0.printStackTrace();
                // Setting null here lets the single return below report failure for both exception
                // types.
                texture = null;
            }
            catch (IOException exception1)
            {
                exception1.printStackTrace();
                texture = null;
            }

            return texture;

    }


    // Public functions -------------------------------------------------------------
    @Override
    public final void run()
    {
        // The assignment precedes the flag, so done only turns true after picture holds its final
        // value, null or not.
        picture = downloadPicture (url);
        done = true;
    }
    
    
}
