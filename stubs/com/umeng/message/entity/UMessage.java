package com.umeng.message.entity;

/** Stand-in for Umeng Push's message (see com.umeng.message.PushAgent). */
public class UMessage {
}
