package com.fenrofen.sdk.bean;

/**
 * The outcome of answering a friend request: the same fields as ResultInfo.
 */
public class DealFriendResultInfo extends ResultInfo {
}
