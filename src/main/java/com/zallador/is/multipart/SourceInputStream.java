package com.zallador.is.multipart;

import com.wm.util.coder.resources.CoderExceptionBundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Deque;

/**
 * Buffers the body of a multipart request, so that it can be read from a cursor and cut into
 * parts at the boundary. Positions count bytes from the start of the parent stream; bytes before
 * the cursor are dropped as the buffer refills.
 */
public class SourceInputStream
{
	/**
	 * The request body
	 */
	private final InputStream parent;

	/**
	 * The boundary bytes, shared with the caller, who adds and removes the CR LF before them
	 */
	private final Deque<Byte> boundary;

	private int boundaryLength;

	/**
	 * Buffered bytes of the parent stream, the first at position start
	 */
	private byte[] buffer = new byte[8192];

	private int start;

	private int count;

	private boolean parentEnded;

	/**
	 * The read position
	 */
	public final Cursor cursor = new Cursor();

	public SourceInputStream(InputStream parent, Deque<Byte> boundary)
	{
		this.parent = parent;
		this.boundary = boundary;
	}

	public int getBoundaryLength()
	{
		return boundaryLength;
	}

	public void setBoundaryLength(int boundaryLength)
	{
		this.boundaryLength = boundaryLength;
	}

	/**
	 * @return the byte at the position, or -1 past the end of the parent stream
	 */
	private int byteAt(int position) throws IOException
	{
		while (position >= start + count && !parentEnded)
		{
			fill();
		}
		return position < start + count ? buffer[position - start] & 0xff : -1;
	}

	/**
	 * Drops the bytes before the cursor and reads more of the parent stream.
	 */
	private void fill() throws IOException
	{
		int drop = Math.min(cursor.position, start + count) - start;
		if (drop > 0)
		{
			System.arraycopy(buffer, drop, buffer, 0, count - drop);
			start += drop;
			count -= drop;
		}
		if (count == buffer.length)
		{
			buffer = Arrays.copyOf(buffer, buffer.length * 2);
		}
		int read = parent.read(buffer, count, buffer.length - count);
		if (read < 0)
		{
			parentEnded = true;
		}
		else
		{
			count += read;
		}
	}

	/**
	 * The position from which the headers and the boundaries are read.
	 */
	public class Cursor
	{
		private int position;

		public int getCursor()
		{
			return position;
		}

		public void setCursor(int position)
		{
			this.position = position;
		}

		/**
		 * @return the byte at the cursor, moving past it
		 * @throws MultipartProcessorException at the end of the parent stream
		 */
		public byte getCurrent() throws IOException
		{
			int b = byteAt(position);
			if (b == -1)
			{
				throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_EOF);
			}
			position++;
			return (byte) b;
		}
	}

	/**
	 * The bytes from the cursor up to the next boundary, as the boundary deque holds it when read.
	 * At the end it leaves the cursor on the boundary's first byte.
	 */
	public class PartContentStream extends InputStream
	{
		private int position;

		private boolean closed;

		/**
		 * Starts the stream at the cursor.
		 */
		public void resetPartStreamCursor()
		{
			position = cursor.getCursor();
		}

		@Override
		public int read() throws IOException
		{
			byte[] one = new byte[1];
			return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException
		{
			if (closed)
			{
				throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_STREAM_CLOSED);
			}
			byte[] delimiter = MultiPartProcessorUtils.toPrimitive(boundary.toArray(new Byte[0]));
			int n = 0;
			while (n < len && !isBoundaryAt(delimiter))
			{
				int next = byteAt(position);
				if (next == -1)
				{
					throw new MultipartProcessorException(CoderExceptionBundle.MULTIPART_EOF);
				}
				b[off + n++] = (byte) next;
				cursor.setCursor(++position);
			}
			return n == 0 && len > 0 ? -1 : n;
		}

		private boolean isBoundaryAt(byte[] delimiter) throws IOException
		{
			for (int i = 0; i < delimiter.length; i++)
			{
				if (byteAt(position + i) != (delimiter[i] & 0xff))
				{
					return false;
				}
			}
			cursor.setCursor(position);
			return true;
		}

		/**
		 * Skips what is left of the part.
		 */
		@Override
		public void close() throws IOException
		{
			if (!closed)
			{
				byte[] rest = new byte[8192];
				while (read(rest) != -1)
				{
					continue;
				}
				closed = true;
			}
		}
	}
}
