package com.zallador.is.multipart;

import java.util.Collection;
import java.util.List;

/**
 * Constants of the multipart format.
 */
public final class MultipartProcessorConstants
{
	/**
	 * CR LF "--", which stands before every boundary but the first.
	 */
	public static final Collection<Byte> BOUNDARY_PREFIX = List.of((byte) 13, (byte) 10, (byte) '-', (byte) '-');

	private MultipartProcessorConstants()
	{

	}
}
