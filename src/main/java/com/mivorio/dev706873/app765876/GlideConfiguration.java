package com.mivorio.dev706873.app765876;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public final void a(GlideBuilder builder)
	{
		// Prefers 32-bit ARGB decoding for full color quality at the cost of more memory.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
