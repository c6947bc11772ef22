// Stand-in for the Tencent QQ SDK's com.tencent.connect.auth.QQToken: an empty session token.
package com.tencent.connect.auth;

/**
 * The token of a QQ session.
 */
public class QQToken {
}
