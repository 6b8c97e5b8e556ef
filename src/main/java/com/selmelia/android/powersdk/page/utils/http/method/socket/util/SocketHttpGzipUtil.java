/*
 * Declares an empty class with no fields or methods.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket.util;

public class SocketHttpGzipUtil
{
}
