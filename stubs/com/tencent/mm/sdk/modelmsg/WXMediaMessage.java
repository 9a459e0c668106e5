/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: the message shared.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public String title;

    public String description;

    public byte[] thumbData;
}
