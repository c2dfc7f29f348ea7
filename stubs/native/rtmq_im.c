// Stand-in for the maker's native IM library librtmq_im.so: each RtmqIM external the app calls forwards to imserver.ImServer.
#include <jni.h>

#define FN(name) JNICALL Java_com_renvivex_rtmq_im_jni_RtmqIM_##name

/* Finds the static method of imserver.ImServer named like the external; NULL leaves the
   pending NoClassDefFoundError / NoSuchMethodError to be thrown in Java. */
static jmethodID server(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, "imserver/ImServer");
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

#define LOOKUP(name, sig, fail) \
    jclass c; jmethodID m = server(env, &c, name, sig); if (!m) return fail

JNIEXPORT void FN(SetDbPath)(JNIEnv *env, jobject self, jstring path)
{
    LOOKUP("SetDbPath", "(Ljava/lang/String;)V", );
    (*env)->CallStaticVoidMethod(env, c, m, path);
}

JNIEXPORT void FN(SetIMFeatureAndMode)(JNIEnv *env, jobject self, jint feature, jint mode)
{
    LOOKUP("SetIMFeatureAndMode", "(II)V", );
    (*env)->CallStaticVoidMethod(env, c, m, feature, mode);
}

JNIEXPORT void FN(InitIM)(JNIEnv *env, jobject self)
{
    LOOKUP("InitIM", "()V", );
    (*env)->CallStaticVoidMethod(env, c, m);
}

JNIEXPORT void FN(setIMObserver)(JNIEnv *env, jobject self, jobject observer)
{
    LOOKUP("setIMObserver", "(Lcom/renvivex/rtmq/im/jni/IIMObserver;)V", );
    (*env)->CallStaticVoidMethod(env, c, m, observer);
}

JNIEXPORT void FN(Login)(JNIEnv *env, jobject self, jstring userid, jstring token, jstring platform)
{
    LOOKUP("Login", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", );
    (*env)->CallStaticVoidMethod(env, c, m, userid, token, platform);
}

JNIEXPORT void FN(Logout)(JNIEnv *env, jobject self)
{
    LOOKUP("Logout", "()V", );
    (*env)->CallStaticVoidMethod(env, c, m);
}

JNIEXPORT jboolean FN(GetIsBind)(JNIEnv *env, jobject self)
{
    LOOKUP("GetIsBind", "()Z", JNI_FALSE);
    return (*env)->CallStaticBooleanMethod(env, c, m);
}

JNIEXPORT jobject FN(SendIMSingleCommand)(JNIEnv *env, jobject self, jobject req, jint timeout)
{
    LOOKUP("SendIMSingleCommand",
           "(Lcom/renvivex/rtmq/im/jni/SingleCmdReq;I)Lcom/renvivex/rtmq/im/jni/SingleCmdRsp;", NULL);
    return (*env)->CallStaticObjectMethod(env, c, m, req, timeout);
}

JNIEXPORT jobject FN(JoinRoom)(JNIEnv *env, jobject self, jlong roomId, jstring userInfo, jstring pwd)
{
    LOOKUP("JoinRoom",
           "(JLjava/lang/String;Ljava/lang/String;)Lcom/renvivex/rtmq/im/jni/JoinRoomResponse;", NULL);
    return (*env)->CallStaticObjectMethod(env, c, m, roomId, userInfo, pwd);
}

JNIEXPORT jobject FN(QuitRoom)(JNIEnv *env, jobject self, jlong roomId)
{
    LOOKUP("QuitRoom", "(J)Lcom/renvivex/rtmq/base/jni/BaseResponse;", NULL);
    return (*env)->CallStaticObjectMethod(env, c, m, roomId);
}

JNIEXPORT jobject FN(GetRoomMember)(JNIEnv *env, jobject self, jlong roomId)
{
    LOOKUP("GetRoomMember", "(J)Lcom/renvivex/rtmq/im/jni/GetRoomMemberResponse;", NULL);
    return (*env)->CallStaticObjectMethod(env, c, m, roomId);
}
