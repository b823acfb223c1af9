/*
 * Downloads a Facebook user's picture from the Graph API "/picture" address for an id and turns
 * the received bytes into a ColorUtil texture. Two entry points do the same work. The static
 * dvaFbDownloadImg returns the texture directly, or null on failure. The Runnable form stores the
 * texture in mPicture and then raises mDataReceived. A caller that queues the Runnable on another
 * thread polls mDataReceived and reads mPicture only after it turns true. The flag is set in a
 * finally block, so it goes true after a failure too, with mPicture left null.
 */
package com.VelmeTec._social.Facebook.v2;

import com.VelmeTec.ColorUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class P_CFbThreadPicture implements Runnable
{
    // Protected attributes -------------------------------------------------------
    protected volatile boolean mDataReceived;
    protected ColorUtil mPicture;

    // Private attributes -------------------------------------------------------
    private String mPlayerId;
    // ------------------------------------------------------------------------------
    public P_CFbThreadPicture (String id)
    {
        mPlayerId = id;
        mDataReceived = false;
        mPicture = null;
    }
    
    // Static functions -------------------------------------------------------
    static public ColorUtil dvaFbDownloadImg (String imgId)
    {
        URL url;
        HttpURLConnection urlConnection;
        InputStream inputStream;
        ByteArrayOutputStream baos;
        int byteCharRead;
        byte[] image;
        ColorUtil texture;

            // URL request (GET) to obtain the picture from Facebook.
            try
            {
                // The id is joined straight into the address. If the result is not a valid URL,
                // MalformedURLException is raised and the method returns null below.
                url = new URL("https://graph.facebook.com/" + imgId + "/picture");
                urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();
    
                // Read the received data.
                baos = new ByteArrayOutputStream();
                // Reads one byte per call until read returns -1 at end of stream, so the whole
                // image is held in memory before conversion.
                while ((byteCharRead = inputStream.read()) != -1)
                    baos.write(byteCharRead);
                inputStream.close();
    
                // Save the downloaded picture.
                image = baos.toByteArray();
                baos.close();
                
                // Convert to ColorUtil
                texture = new ColorUtil();
                // The texture is initialised before the image bytes are loaded into it at index 0.
                ColorUtil.init (texture);
                ColorUtil.loadTile (texture, 0, image);
    
                // Disconnect and finish.
                urlConnection.disconnect();

                return texture;
                
            }
            catch (MalformedURLException exception0)
            {
                exception0.printStackTrace();
                // A null return is the only failure signal callers get. The stack trace is just
                // printed.
                return null;
            }
            catch (IOException exception1)
            {
                exception1.printStackTrace();
                return null;
            }

    }

    // Public functions -------------------------------------------------------

    @Override
    public void run()
    {
        URL url;
        HttpURLConnection urlConnection;
        InputStream inputStream;
        ByteArrayOutputStream baos;
        int byteCharRead;
        byte[] image;
        ColorUtil texture;

        try
        {
            // URL request (GET) to obtain the player picture from Facebook.
            url = new URL("https://graph.facebook.com/" + mPlayerId + "/picture");
            urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = urlConnection.getInputStream();

            // Read the received data.
            baos = new ByteArrayOutputStream();
            while ((byteCharRead = inputStream.read()) != -1)
                baos.write(byteCharRead);
            inputStream.close();

            // Save the downloaded picture.
            image = baos.toByteArray();
            baos.close();
            
            // Convert to ColorUtil
            texture = new ColorUtil();
            ColorUtil.init (texture);
            ColorUtil.loadTile (texture, 0, image);

            // Assigned before the finally block raises mDataReceived, so pollers never see the
            // flag before the picture.
            mPicture = texture;
            
            // Disconnect and finish.
            urlConnection.disconnect();

        }
        catch (MalformedURLException exception0)
        {
            exception0.printStackTrace();
        }
        catch (IOException exception1)
        {
            exception1.printStackTrace();
        }
        finally
        {
            // Runs on success and on either caught exception, so a waiting caller is always
            // released; on failure mPicture stays null.
            mDataReceived = true;
            
        }
    }
}
