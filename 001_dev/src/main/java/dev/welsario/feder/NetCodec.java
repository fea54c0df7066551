/*
 * Joins a byte-to-message decoder and a message-to-byte encoder in one duplex handler. Inbound
 * reads, read-complete and channel-inactive events go to the decoder, outbound writes go to the
 * encoder, and handler add and remove events go to both, all with this handler's own context.
 */
package dev.welsario.feder;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

public class NetCodec<I> extends ChannelDuplexHandler {
	private final ByteToMessageDecoder decoder;
	private final MessageToByteEncoder<I> encoder;

	@Override
	public final void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		decoder.channelRead(ctx, msg);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
		// The cast is unchecked, but the encoder still tests each message itself and passes on any
		// that it does not accept.
		encoder.write(ctx, (I) msg, promise);
	}

	@Override
	public final void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
		decoder.channelReadComplete(ctx);
	}

	@Override
	public final void channelInactive(ChannelHandlerContext ctx) throws Exception {
		decoder.channelInactive(ctx);
	}

	@Override
	public final void handlerAdded(ChannelHandlerContext ctx) throws Exception {
		try {
			// The decoder is set up first, and the finally block still reaches the encoder if the
			// decoder throws.
			decoder.handlerAdded(ctx);
		} finally {
			encoder.handlerAdded(ctx);
		}
	}

	@Override
	public final void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
		try {
			decoder.handlerRemoved(ctx);
		} finally {
			encoder.handlerRemoved(ctx);
		}
	}

	public NetCodec(ByteToMessageDecoder decoder, MessageToByteEncoder<I> encoder) {
		this.decoder = decoder;
		this.encoder = encoder;
	}
}
