/*
 * Frames each outbound ByteBuf by writing its readable length as a varint followed by its bytes.
 * allocateBuffer requests exactly that total size up front, and the handler keeps no state, so it
 * can be shared.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * An encoder that prepends the length of the message. The length value is in varint format.
 */
@ChannelHandler.Sharable
public final class Varint21LengthFieldEncoder extends MessageToByteEncoder<ByteBuf> {
	@Override
	protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) throws Exception {
		// The length is taken before the copy, because writeBytes advances msg's reader index to
		// its end.
		int length = msg.readableBytes();
		NetUtil.writeVarInt(length, out);
		out.writeBytes(msg);
	}

	@Override
	public boolean acceptOutboundMessage(Object msg) throws Exception {
		return msg instanceof ByteBuf;
	}

	@Override
	protected ByteBuf allocateBuffer(ChannelHandlerContext ctx, ByteBuf msg, boolean preferDirect) throws Exception {
		int anticipatedRequiredCapacity = NetUtil.varIntSize(msg.readableBytes()) + msg.readableBytes();
		ByteBufAllocator alloc = ctx.alloc();
		return preferDirect ? alloc.ioBuffer(anticipatedRequiredCapacity) : alloc.heapBuffer(anticipatedRequiredCapacity);
	}
}
