/*
 * Offers static file helpers built on NIO channels: copying an input stream into a String or a
 * file, writing a String to a file, reading a file or an Android asset back as text, and creating,
 * emptying or deleting directory trees. The three deletion methods call each other recursively:
 * deleteDirectory empties a directory through cleanDirectory before removing it, and
 * cleanDirectory hands each entry to forceDelete, which sends subdirectories back to
 * deleteDirectory. I/O failures are wrapped by JokerlyException.getException, while failures
 * during closing are ignored.
 */
package com.bravalor.jokerly.utils;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.bravalor.jokerly.exception.JokerlyException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class FileUtils
{
    /**
     * Pumps the whole stream through a 2048-byte buffer into memory and returns it decoded with
     * the platform default charset. The stream is closed here, so the caller must not use it
     * afterwards.
     */
    public static String CopyStream(InputStream is) throws JokerlyException
    {
        ReadableByteChannel srcChannel = Channels.newChannel(is);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        WritableByteChannel destChannel = Channels.newChannel(os);
        
        ByteBuffer byteBuffer = ByteBuffer.allocate(2048);
        while (true)
        {
            ((Buffer) byteBuffer).clear();
            int read;
            try
            {
                read = srcChannel.read(byteBuffer);
            }
            catch (IOException e)
            {
                throw JokerlyException.getException(e);
            }
            // A return of -1 marks end of stream and is the only exit from the loop. A read that
            // returns 0 just repeats the loop.
            if (read == -1)
            {
                break;
            }
            ((Buffer) byteBuffer).flip();
            try
            {
                destChannel.write(byteBuffer); 
            }
            catch (IOException e)
            {
                throw JokerlyException.getException(e);
            }
        }
        
        try
        {
            srcChannel.close();
        }
        catch (IOException e)
        {
        }
        try
        {
            is.close();
        }
        catch (IOException e)
        {
        }

        // Conversion happens after the source is closed but before the destination is closed.
        // Closing a ByteArrayOutputStream does not discard its contents.
        String res = os.toString();
        
        try
        {
            destChannel.close();
        }
        catch (IOException e)
        {
        }
        try
        {
            os.close();
        }
        catch (IOException e)
        {
        }
        
        return res;
    }
    
	/**
	 * Does the same copy as the String version, but into fileDest with a 1024-byte buffer.
	 * FileOutputStream creates or truncates the file, and both the input stream and the file are
	 * closed before the method returns.
	 */
	public static void CopyStream(InputStream is, File fileDest) throws JokerlyException
	{
		ReadableByteChannel srcChannel = Channels.newChannel(is);
		FileOutputStream os;
	    try
		{
			os = new FileOutputStream(fileDest);
		} 
		catch (FileNotFoundException e)
		{
			throw JokerlyException.getException(e, fileDest);
		}
		
		FileChannel destChannel = os.getChannel();
		
		ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
		while (true)
		{
			((Buffer) byteBuffer).clear();
			int read;
			try
			{
				read = srcChannel.read(byteBuffer);
			}
			catch (IOException e)
			{
				throw JokerlyException.getException(e);
			}
			
			if (read == -1)
			{
				break;
			}
			((Buffer) byteBuffer).flip();
			try
			{
				destChannel.write(byteBuffer); 
			}
			catch (IOException e)
			{
				throw JokerlyException.getException(e);
			}
		}
		
		try
		{
			srcChannel.close();
		}
		catch (IOException e)
		{
		}
		try
		{
			is.close();
		}
		catch (IOException e)
		{
		}
		
		try
		{
			destChannel.close();
		}
		catch (IOException e)
		{
		}
		try
		{
			os.close();
		}
		catch (IOException e)
		{
		}
	}
	
	/**
	 * Succeeds if the path already is a directory or if mkdirs creates it along with any missing
	 * parents. It fails if the path names an existing regular file or if mkdirs returns false.
	 */
	public static void forceMkdir(File directory) throws JokerlyException
	{
	    if (directory.exists())
	    {
	        if (directory.isFile())
	        {
	        	String message =
	        		"File " +
	        		directory +
	                " exists and is not a directory. Unable to create directory.";
	            throw JokerlyException.getException(new IOException(message));
	        }
	    }
	    else
	    {
	        if (!directory.mkdirs())
	        {
	        	String message = "Unable to create directory " + directory;
	            throw JokerlyException.getException(new IOException(message));
	        }
	    }
	}
	
	/**
	 * A missing directory is silently accepted. Otherwise its contents are removed first, because
	 * File.delete only removes empty directories.
	 */
	public static void deleteDirectory(File directory) throws JokerlyException
	{
	    if (directory.exists() )
	    {
	    	cleanDirectory(directory);
		    if (!directory.delete())
		    {
		    	String message = "Unable to delete directory " + directory + ".";
		        throw JokerlyException.getException(new IOException(message));
		    }
		}
	}
	
	/**
	 * Deletes every entry and does not stop at the first failure. Only the last JokerlyException
	 * caught is rethrown, once the loop has visited all entries. A missing path or a non-directory
	 * throws an unwrapped IllegalArgumentException.
	 */
	public static void cleanDirectory(File directory) throws JokerlyException
	{
	    if ( !directory.exists() )
	    {
	    	String message = directory + " does not exist";
	        throw new IllegalArgumentException(message);
	    }
	
	    if ( !directory.isDirectory() )
	    {
	    	String message = directory + " is not a directory";
	        throw new IllegalArgumentException(message);
	    }
	
	
	    JokerlyException exception = null;
	    File[] files = directory.listFiles();
	    for (int i = 0; i < files.length; i++)
	    {
	        File file = files[i];
	        try
	        {
	            forceDelete(file);
	            
	        }
	        catch (JokerlyException ioe)
	        {
	            exception = ioe;
	        }
	    }
	
	    if ( null != exception )
	    {
	        throw exception;
	    }
	}
	
	/**
	 * Directories recurse through deleteDirectory. Unlike deleteDirectory, a missing plain file is
	 * an error here, reported as a wrapped FileNotFoundException.
	 */
	public static void forceDelete(File file) throws JokerlyException
	{
	    if(file.isDirectory())
	    {
	        deleteDirectory(file);
	    }
	    else
	    {
	    	if (file.exists() )
	    	{
	    		if (!file.delete())
			    {
			    	String message = "Unable to delete file: " + file;
			        throw JokerlyException.getException(new IOException(message));
			    }
	    	}
	    	else
	    	{
	    		throw JokerlyException.getException(new FileNotFoundException("File does not exist: " + file), file);
	    	}
	    }
	}

	/**
	 * Writes the String in one channel write, replacing any previous contents, and closes the
	 * channel and stream in finally, even when the write fails.
	 */
	public static void saveToFile(File fileDest, String value) throws JokerlyException
	{
		FileOutputStream os;
		try
		{
			os = new FileOutputStream(fileDest);
		} 
		catch (FileNotFoundException e)
		{
			throw JokerlyException.getException(e, fileDest);
		}

		FileChannel destChannel = os.getChannel();
		
		// Uses the platform default charset. The buffer is sized exactly to the byte count, so for
		// "abc" it holds 3 bytes, and the flip sets position 0 and limit 3 before the write.
		byte[] bytes = value.getBytes();
		ByteBuffer buf = ByteBuffer.allocate(bytes.length);
        buf.put(bytes);

        ((Buffer) buf).flip();
        
		try
		{
			destChannel.write(buf);
		} 
		catch (IOException e)
		{
			throw JokerlyException.getException(e);
		}
		finally
		{
			try
			{
				destChannel.close();
			}
			catch (IOException e)
			{
			}
			try
			{
				os.close();
			}
			catch (IOException e)
			{
			}
		}
	}
	
	/**
	 * Opens the named asset and delegates to CopyStream, which reads it fully and closes it.
	 */
	public static String readFromAsset(ContextWrapper ctx, String filename) throws JokerlyException
	{
		AssetManager assetManager = ctx.getAssets();
		InputStream is;

		try
		{
			is = assetManager.open(filename);
		} 
		catch (IOException e)
		{
			throw JokerlyException.getException(e);
		}

		return CopyStream(is);
		
	}
	
	/**
	 * Reads the file in 1024-byte chunks and widens each byte to a char on its own, with no
	 * charset decoding.
	 */
	public static String readFromFile(String fileSrc) throws JokerlyException
	{
		StringBuilder result = new StringBuilder();
		
		FileInputStream fis;
		try
		{
			fis = new FileInputStream(fileSrc);
		} 
		catch (FileNotFoundException e)
		{
			throw JokerlyException.getException(e, fileSrc);
		}
		FileChannel fileChannel = fis.getChannel();        

		ByteBuffer byteBuffer = ByteBuffer.allocate(1024);

		try
		{
			int bytes = fileChannel.read(byteBuffer);
 
			while (bytes != -1)
			{
				((Buffer) byteBuffer).flip();

				while (byteBuffer.hasRemaining())
				{
					result.append((char)byteBuffer.get());
				}
				((Buffer) byteBuffer).clear();
				bytes = fileChannel.read(byteBuffer);
			}
	    } 
		catch (IOException e)
		{
		} 
		finally
		{
		    try
			{
				fileChannel.close();
			}
			catch (IOException e)
			{
			}
		    try
			{
				fis.close();
			}
			catch (IOException e)
			{
			}
		}
		
		return result.toString();
	}

}
