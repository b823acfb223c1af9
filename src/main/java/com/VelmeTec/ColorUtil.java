package com.VelmeTec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.dialogs.ProgressDialogManager;
import com.VelmeTec.gl.GlUtil;
import com.VelmeTec.shape.ShapeRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class ColorUtil
{
	// ----- Constants -----

	// Flags ---------------------------------------------
	protected static final int FLAG_COLOR = (1 << 0);
	protected static final int FLAG_IGNORE_DOUBLE_SCALE = (1 << 3);
	protected static final int FLAG_16 = (1 << 4);
	protected static final int FLAG_COMPRESSED = (1 << 5);

	// ----- Attributes -----

	public int				resourceId					= -1;

	// Image information ---------------------------------

	/** Array of Texture IDs in OpenGL environment */
	protected int[]			textureIds;

	/** Image width, read from the decoded bitmap */
	protected int			width;

	/** Image height, read from the decoded bitmap */
	protected int			height;

	/** Texture width (closest power of 2 size) */
	protected int			textureWidth;

	/** Texture height (closest power of 2 size) */
	protected int			textureHeight;

	// Transformation matrix components ------------------

	protected int			scaleX;
	protected int			scaleY;
	protected int			rotation;
	protected int			pivotX;
	protected int			pivotY;

	// Geometry and texture coordinate information -------

	protected short[]		quadVertices;
	protected ShortBuffer	quadVertexBuffer;

	protected byte[]		drawIndices;
	protected ByteBuffer	drawIndexBuffer;

	protected float[]		texCoords;
	protected FloatBuffer	texCoordBuffer;

	protected byte[]		colors;
	protected ByteBuffer	colorBuffer;

	// ----- More Attributes -----

	private static boolean			doubleScale;

	// Flags ---------------------------------------------
	/**
	 * &FLAG_IGNORE_DOUBLE_SCALE flag for ignoring the double scaling
	 */
	protected int					flags;

	// Data for image loading ----------------------------
	private static byte[]			tempStorage;
	private static BitmapFactory.Options	decodeOptions;

	// Uploaded images list ------------------------------
	private static ArrayList<ColorUtil>		tiles;

	// ----- Methods -----

	public ColorUtil()
	{
		super();
		// A single texture name is used. The quad and index buffers are direct and in native order
		// because GL reads them outside the Java heap.
		textureIds = new int[1];
		width = 0;
		height = 0;
		textureWidth = 0;
		textureHeight = 0;
		scaleX = 1 << 16;
		scaleY = 1 << 16;
		rotation = 0;
		pivotX = 0;
		pivotY = 0;

		quadVertices = new short[8];

		quadVertexBuffer = GlUtil.createShortBuffer(quadVertices);

		// Initialize the draw quad index buffer -------------

		// Copy the indices that will be required each time a quad is drawn
		drawIndices = new byte[9];
		drawIndices[0] = 0;
		drawIndices[1] = 1;
		drawIndices[2] = 2;
		drawIndices[3] = 2;
		drawIndices[4] = 3;
		drawIndices[5] = 0;

		// Initialise the texture and draw quad indices
		ByteBuffer dib = ByteBuffer.allocateDirect(drawIndices.length * 1);
		dib.order(ByteOrder.nativeOrder());
		dib.put(drawIndices);
		dib.position(0);

		drawIndexBuffer = dib;

		texCoords = new float[8];

		FloatBuffer fb = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(texCoords);
		fb.position(0);

		texCoordBuffer = fb;

		colors = new byte[16];

		ByteBuffer cb = ByteBuffer.allocateDirect(colors.length * 1);
		cb.order(ByteOrder.nativeOrder());
		cb.put(colors);
		cb.position(0);

		colorBuffer = cb;

		flags = 0;

		setColors(this, -1, -1, -1, -1);
	}

	public static void init()
	{
		// the list of created image
		tiles = new ArrayList<ColorUtil>();

		// temp storage for decoding images
		tempStorage = new byte[16384];

		// options for decoding images
		decodeOptions = new BitmapFactory.Options();

		doubleScale = false;
	}

	/**
	 * Readies the shared decoding state before an image is loaded into the given instance, should
	 * it have been released since the last init.
	 */
	public static void init(ColorUtil image)
	{
		if (tiles == null)
		{
			init();
		}
	}

	/**
	 * Draws a section of the given image.
	 * 
	 * @param sr
	 *            the ShapeRenderer
	 * @param image
	 *            the image instance to draw.
	 * @param x
	 *            the destination x to copy the region to.
	 * @param y
	 *            the destination y to copy the region to.
	 * @param regionX
	 *            the x location of the top-left corner of the region to draw.
	 * @param regionY
	 *            the y location of the top-left corner of the region to draw.
	 * @param regionWidth
	 *            the width of the region.
	 * @param regionHeight
	 *            the height of the region.
	 * @param transform
	 *            the type of transform for the region to draw (0 to 7).
	 */
	public static void drawTile(ShapeRenderer sr, ColorUtil image,
			int x, int y,
			int regionX, int regionY,
			int regionWidth, int regionHeight,
			int transform)
	{
		// the epsilon
		final float ep = 0.5f;
		GL10 gl = sr.gl;

		// Insetting each edge by half a texel samples pixel centres, so linear filtering does not
		// pull in neighbouring pixels. Example: regionX 0, width 32 on a 64 texture gives colL
		// 0.5/64 and colR 31.5/64.
		float colL = (regionX + ep) / (float) image.textureWidth;
		float rowT = (regionY + ep) / (float) image.textureHeight;
		float colR = (regionX + regionWidth - ep) / (float) image.textureWidth;
		float rowB = (regionY + regionHeight - ep) / (float) image.textureHeight;

		// Each case sets the four corners in the order that matches the texture coordinates below:
		// top-left, bottom-left, bottom-right, top-right. Cases 1 to 7 flip or swap the corners to
		// mirror or rotate the region. Any other value leaves the previous quad in place.
		switch (transform)
		{
		case 0:
			image.quadVertices[0] = 0;
			image.quadVertices[1] = 0;
			image.quadVertices[2] = 0;
			image.quadVertices[3] = (short) regionHeight;
			image.quadVertices[4] = (short) regionWidth;
			image.quadVertices[5] = (short) regionHeight;
			image.quadVertices[6] = (short) regionWidth;
			image.quadVertices[7] = 0;
			break;

		case 1:
			image.quadVertices[0] = 0;
			image.quadVertices[1] = (short) regionHeight;
			image.quadVertices[2] = 0;
			image.quadVertices[3] = 0;
			image.quadVertices[4] = (short) regionWidth;
			image.quadVertices[5] = 0;
			image.quadVertices[6] = (short) regionWidth;
			image.quadVertices[7] = (short) regionHeight;
			break;

		case 2:
			image.quadVertices[0] = (short) regionWidth;
			image.quadVertices[1] = 0;
			image.quadVertices[2] = (short) regionWidth;
			image.quadVertices[3] = (short) regionHeight;
			image.quadVertices[4] = 0;
			image.quadVertices[5] = (short) regionHeight;
			image.quadVertices[6] = 0;
			image.quadVertices[7] = 0;
			break;

		case 3:
			image.quadVertices[0] = (short) regionWidth;
			image.quadVertices[1] = (short) regionHeight;
			image.quadVertices[2] = (short) regionWidth;
			image.quadVertices[3] = 0;
			image.quadVertices[4] = 0;
			image.quadVertices[5] = 0;
			image.quadVertices[6] = 0;
			image.quadVertices[7] = (short) regionHeight;
			break;

		case 4:
			image.quadVertices[0] = 0;
			image.quadVertices[1] = 0;
			image.quadVertices[2] = (short) regionWidth;
			image.quadVertices[3] = 0;
			image.quadVertices[4] = (short) regionWidth;
			image.quadVertices[5] = (short) regionHeight;
			image.quadVertices[6] = 0;
			image.quadVertices[7] = (short) regionHeight;
			break;

		case 5:
			image.quadVertices[0] = (short) regionWidth;
			image.quadVertices[1] = 0;
			image.quadVertices[2] = 0;
			image.quadVertices[3] = 0;
			image.quadVertices[4] = 0;
			image.quadVertices[5] = (short) regionHeight;
			image.quadVertices[6] = (short) regionWidth;
			image.quadVertices[7] = (short) regionHeight;
			break;

		case 6:
			image.quadVertices[0] = 0;
			image.quadVertices[1] = (short) regionHeight;
			image.quadVertices[2] = (short) regionWidth;
			image.quadVertices[3] = (short) regionHeight;
			image.quadVertices[4] = (short) regionWidth;
			image.quadVertices[5] = 0;
			image.quadVertices[6] = 0;
			image.quadVertices[7] = 0;
			break;

		case 7:
			image.quadVertices[0] = (short) regionWidth;
			image.quadVertices[1] = (short) regionHeight;
			image.quadVertices[2] = 0;
			image.quadVertices[3] = (short) regionHeight;
			image.quadVertices[4] = 0;
			image.quadVertices[5] = 0;
			image.quadVertices[6] = (short) regionWidth;
			image.quadVertices[7] = 0;
			break;
		}

		image.quadVertexBuffer.put(image.quadVertices);
		image.quadVertexBuffer.position(0);

		image.texCoords[0] = colL;
		image.texCoords[1] = rowT;
		image.texCoords[2] = colL;
		image.texCoords[3] = rowB;
		image.texCoords[4] = colR;
		image.texCoords[5] = rowB;
		image.texCoords[6] = colR;
		image.texCoords[7] = rowT;
		image.texCoordBuffer.put(image.texCoords);
		image.texCoordBuffer.position(0);

		image.colorBuffer.put(image.colors);
		image.colorBuffer.position(0);

		// Popping and re-pushing resets the modelview to the matrix saved by the caller, so each
		// tile's translate, rotate and scale start fresh; the caller must already have pushed
		// once.
		gl.glPopMatrix();
		gl.glPushMatrix();

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// Apply the given tint if any
		if ((image.flags & FLAG_COLOR) != 0)
		{
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_MODULATE);
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_ALPHA, GL10.GL_REPLACE);
		} else {
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureIds[0]);

		// Set up the vertex buffer
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, image.colorBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, image.texCoordBuffer);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_SHORT, 0, image.quadVertexBuffer);

		gl.glTranslatef(image.pivotX, image.pivotY, 0.0f);
		gl.glRotatex(image.rotation, 0, 0, 1 << 16);
		gl.glTranslatef(-image.pivotX, -image.pivotY, 0.0f);

		int fx;
		int fy;
		// scale
		if ((image.scaleY != (1 << 16)) || (image.scaleX != (1 << 16)))
		{
			if (doubleScale && (image.flags & FLAG_IGNORE_DOUBLE_SCALE) == 0)
			{
				fx = x + regionWidth;
				fy = y + regionHeight;
			} else {
				fx = x + (regionWidth >> 1);
				fy = y + (regionHeight >> 1);
			}
			gl.glTranslatef(fx, fy, 0.0f);
			gl.glScalex(image.scaleX, image.scaleY, 1 << 16);
			gl.glTranslatef(-fx, -fy, 0.0f);
		}

		// Doubling is applied about the destination corner (x, y), so the top-left stays put and
		// the tile grows to the right and down. 1 << 17 is 2.0 in 16.16 fixed point.
		if (doubleScale && (image.flags & FLAG_IGNORE_DOUBLE_SCALE) == 0)
		{
			fx = x;
			fy = y;
			gl.glTranslatef(fx, fy, 0.0f);
			gl.glScalex((1 << 17), (1 << 17), (1 << 16));
			gl.glTranslatef(-fx, -fy, 0.0f);
		}

		gl.glTranslatef(x, y, 0.0f);

		image.drawIndexBuffer.put(image.drawIndices);
		image.drawIndexBuffer.position(0);
		// drawIndices holds 9 entries but only the first six are set, so the strip is drawn from
		// 0,1,2,2,3,0,0,0,0; the trailing zeros only repeat vertex 0 and form degenerate
		// triangles.
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, image.drawIndices.length, GL10.GL_UNSIGNED_BYTE, image.drawIndexBuffer);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Free this image from memory, like calling delete in C/C++
	 * 
	 * @param image
	 *            the image instance to dispose.
	 */
	public static void dispose(ColorUtil image)
	{
		// A null quadVertices marks an image already disposed, so a second call does nothing.
		if (image == null || image.quadVertices == null)
		{
			return;
		}

		try
		{
			// delete texture
			if (GlUtil.gl != null)
			{
				GlUtil.gl.glDeleteTextures(image.textureIds.length, image.textureIds, 0);
			}
		} catch (Exception e)
		{
		}

		image.quadVertices = null;
		image.drawIndices = null;
		image.texCoords = null;
		image.colors = null;

		image.quadVertexBuffer = null;
		image.drawIndexBuffer = null;
		image.texCoordBuffer = null;
		image.colorBuffer = null;

		image.textureIds = null;
		// init must have run, or tiles is null and this throws.
		tiles.remove(image);
	}

	public static void setScale(ColorUtil image, int x, int y)
	{
		image.scaleX = x;
		image.scaleY = y;

	}

	public static void resetScale(ColorUtil image)
	{
		image.scaleX = 1 << 16;
		image.scaleY = 1 << 16;
	}

	public static void setRotation(ColorUtil image, int angle, int pivotX, int pivotY)
	{
		// convert the angle from a 256-step circle to degrees
		angle /= 256;
		angle *= 360;
		image.rotation = angle;

		image.pivotX = pivotX;
		image.pivotY = pivotY;
	}

	public static void resetRotation(ColorUtil image)
	{
		image.rotation = 0;
		image.pivotX = 0;
		image.pivotY = 0;
	}

	public static void setColors(ColorUtil image, int c0, int c1, int c2, int c3)
	{
		// -1 is opaque white, 0xFFFFFFFF, so four white corners need no tint pass and the cheaper
		// REPLACE mode is kept.
		if (c0 != -1 || c1 != -1 || c2 != -1 || c3 != -1)
		{
			image.flags |= FLAG_COLOR;
		} else
		{
			image.flags &= ~FLAG_COLOR;
		}

		writeColor(image.colors, 0, c0);
		writeColor(image.colors, 1, c1);
		writeColor(image.colors, 2, c2);
		writeColor(image.colors, 3, c3);
	}

	public static void resetColors(ColorUtil image)
	{
		setColors(image, -1, -1, -1, -1);
		image.flags &= ~FLAG_COLOR;
	}

	// stores an ARGB color as RGBA bytes at the given vertex slot
	public static void writeColor(byte[] colors, int index, int color)
	{

		// Each vertex uses 4 bytes, so index 0 to 3 writes bytes 0 to 15 of the 16-byte array.
		// ARGB is reordered to the R, G, B, A order that glColorPointer reads.
		int idx = index * 4;
		colors[idx] = (byte) ((color >> 16) & 0xFF);
		colors[idx + 1] = (byte) ((color >> 8) & 0xFF);
		colors[idx + 2] = (byte) ((color) & 0xFF);
		colors[idx + 3] = (byte) ((color >> 24) & 0xFF);
	}

	// ---------------------------- LOAD IMAGE AND RELOAD IMAGE -
	/**
	 * Load a image from byte array (like pnd data)
	 * 
	 * @param image
	 *            the image instance to load into
	 * @param textureIndex
	 *            the index of the image data
	 * @param data
	 *            the byte array data of image
	 */
	public static void loadTile(ColorUtil image, int textureIndex, byte[] data)
	{

		int length = data.length;

		decodeOptions.inDither = false; // no dithering while decoding
		decodeOptions.inPurgeable = true; // causes decoded Bitmaps to be
											// re-creatable
		decodeOptions.inInputShareable = true; // inputShareable can only be
												// effective when inPurgeable is
												// set
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; // to specify
																	// the
																	// desired
																	// bitmap
																	// configuration
		decodeOptions.inTempStorage = tempStorage; // specific storage space to
													// use while decoding a
													// Bitmap

		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length, decodeOptions);
		// evaluate the width and height of image
		image.width = bitmap.getWidth();
		image.height = bitmap.getHeight();
		// textures are capped at 1024
		final int maxSize = 1024;

		// calculate power of two width and height for textures
		int size = maxSize;
		// Finds the smallest power of two, from 2 to 1024, that fits the width. Example: width 300
		// gives 512. Anything above 1024 is still set to 1024, so copying later keeps only the
		// part that fits the texture.
		for (int i = 1; i <= 10; i++)
		{
			if (image.width <= (1 << i))
			{
				size = 1 << i;
				break;
			}
		}
		image.textureWidth = size;

		size = maxSize;
		for (int i = 1; i <= 10; i++)
		{
			if (image.height <= (1 << i))
			{
				size = 1 << i;
				break;
			}
		}
		image.textureHeight = size;

		Bitmap.Config config = bitmap.getConfig();
		Bitmap texture;
		// Only non-power-of-two images are copied into a padded bitmap, one pixel at a time; the
		// rest of the padding stays at the bitmap's initial content.
		if (image.width != image.textureWidth || image.height != image.textureHeight)
		{
			// copy image into a power-of-two texture bitmap
			if (config != null)
			{
				texture = Bitmap.createBitmap(image.textureWidth, image.textureHeight, config);
			} else {
				// fall back to ARGB_8888
				texture = Bitmap.createBitmap(image.textureWidth, image.textureHeight, Bitmap.Config.ARGB_8888);
			}

			final int h = Math.min(image.height, image.textureHeight);
			final int w = Math.min(image.width, image.textureWidth);

			for (int i = 0; i < h; i++)
			{
				for (int j = 0; j < w; j++)
				{
					texture.setPixel(j, i, bitmap.getPixel(j, i));
				}
			}

			uploadTexture(image, texture);
			texture.recycle();
		} else {
			uploadTexture(image, bitmap);
		}

		// The list is used later to reload and release textures, so an image is kept there only
		// once.
		if (!tiles.contains(image))
		{
			tiles.add(image);
		}

		// finish, recycle the temp bitmap holder

		bitmap.recycle();

	}

	/**
	 * Upload texture to OpenGL environment.
	 * 
	 * @param image
	 *            the image instance that receives the texture
	 * @param bitmap
	 *            the bitmap instance to upload.
	 */
	private static void uploadTexture(ColorUtil image, Bitmap bitmap)
	{
		// Without a GL context nothing is uploaded and textureIds keeps its old value;
		// loadPendingImages can upload it later.
		if (GlUtil.gl == null)
		{
			return;
		}

		// A new texture name is made on every upload and the old one is not deleted here, so
		// releaseTextures should run before reloading.
		GlUtil.gl.glGenTextures(image.textureIds.length, image.textureIds, 0);
		GlUtil.gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureIds[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		GlUtil.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GlUtil.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// Clamping stops edge texels wrapping around to the opposite side of the padded texture.
		GlUtil.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GlUtil.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	}

	public static void loadPendingImages()
	{
		ProgressDialogManager.show();

		try
		{
			// load pending image
			final int n = tiles.size();
			// Only images with resourceId 0 or above are reloaded from their stored chunks. Any
			// exception ends the whole pass quietly, and the dialog is still hidden.
			for (int i = 0; i < n; i++)
			{
				ColorUtil image = tiles.get(i);

				if (image.resourceId >= 0)
				{
					Object[] pnds = AssetStore.readChunks(image.resourceId);

					if (pnds != null)
					{
						if (pnds.length > 1)
						{
							String s = "more than 1 pnd data for image of id=" + image.resourceId;
						}

						for (int j = 0; j < pnds.length; j++)
						{
							if (pnds[j] != null)
							{
								loadTile(image, j, (byte[]) pnds[j]);
								pnds[j] = null;
							}

						}

					}
				}
			}
		} catch (Exception e)
		{
		}

		ProgressDialogManager.hide();

	}

	public static void releaseTextures()
	{
		// delete old textures
		final int n = tiles.size();
		for (int i = 0; i < n; i++)
		{
			ColorUtil image = tiles.get(i);

			// Disposed images are skipped because their textureIds were cleared.
			if (image.quadVertices == null)
			{
				continue;
			}

			if (GlUtil.gl != null)
			{
				try
				{
					GlUtil.gl.glDeleteTextures(image.textureIds.length, image.textureIds, 0);
				} catch (Exception e)
				{
				}
			}

		}
	}

	/**
	 * release the previous list of uploaded images
	 */
	public static void release()
	{
		// After this call, init must run again before any load, dispose or reload.
		if (tiles != null)
		{
			tiles.clear();
			tiles = null;
		}

		tempStorage = null;
		decodeOptions = null;
	}

	/**
	 * Set the status of double scale, if true, all the drawn picture will be
	 * scale by 2
	 * 
	 * @param status
	 *            true if the double scale is enabled.
	 */
	public static void setDoubleScale(boolean status)
	{
		doubleScale = status;
	}

	/**
	 * Get the current status of double scale
	 * 
	 * @return true if the double scale is enabled.
	 */
	public static boolean isDoubleScale()
	{
		return doubleScale;
	}

	/**
	 * Set flag for this image
	 */
	public static void setDoubleScaled(ColorUtil image, boolean scaled)
	{
		// true clears the ignore flag, so the image follows double scale; false makes it ignore
		// double scale.
		image.flags = scaled ? image.flags & ~FLAG_IGNORE_DOUBLE_SCALE : image.flags | FLAG_IGNORE_DOUBLE_SCALE;
	}

	/**
	 * Set flag for this image
	 */
	public static void setCompressed(ColorUtil image, boolean compressed)
	{
		image.flags = compressed ? image.flags | FLAG_COMPRESSED : image.flags & ~FLAG_COMPRESSED;
	}

	/**
	 * Clear flag for this image
	 */
	public static void clearFlag16(ColorUtil image)
	{
		image.flags &= ~FLAG_16;
	}

	/**
	 * Return the width of the image to be draw (according to double scale)
	 * 
	 * @return the draw width
	 */
	public static int getDrawWidth(ColorUtil image)
	{
		// Draw size doubles only while double scale is on and the image does not ignore it.
		return (doubleScale && (image.flags & FLAG_IGNORE_DOUBLE_SCALE) == 0 ? image.width << 1 : image.width);
	}
	/**
	 * Return the height of the image to be draw (according to double scale)
	 * 
	 * @return the draw height
	 */
	public static int getDrawHeight(ColorUtil image)
	{
		return (doubleScale && (image.flags & FLAG_IGNORE_DOUBLE_SCALE) == 0 ? image.height << 1 : image.height);
	}

}
