/*
 * Stand-in for the native library "GMIot" (com.calleza.developer.cpk.GMIot), which can't be had here. It reports
 * the app's id (its package name) and signature (its first signing certificate as hex text, "" without one) from
 * the context, and refuses every licence with error code 1, whose message is in error.properties: it passes none.
 */
#include <jni.h>

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    return (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig));
}

JNIEXPORT jstring JNICALL Java_com_calleza_developer_cpk_GMIot_getApplicationId(JNIEnv *env, jobject self, jobject context) {
    return call(env, context, "getPackageName", "()Ljava/lang/String;");
}

JNIEXPORT jstring JNICALL Java_com_calleza_developer_cpk_GMIot_getSignature(JNIEnv *env, jobject self, jobject context) {
    jobject name = call(env, context, "getPackageName", "()Ljava/lang/String;");
    jobject manager = call(env, context, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jmethodID getInfo = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, manager), "getPackageInfo",
                                            "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, manager, getInfo, name, 64 /* PackageManager.GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray signatures = (*env)->GetObjectField(env, info, field);
    if (signatures == NULL || (*env)->GetArrayLength(env, signatures) == 0) {
        return (*env)->NewStringUTF(env, "");
    }
    return call(env, (*env)->GetObjectArrayElement(env, signatures, 0), "toCharsString", "()Ljava/lang/String;");
}

JNIEXPORT jint JNICALL Java_com_calleza_developer_cpk_GMIot_initLicense(JNIEnv *env, jobject self, jbyteArray serial, jbyteArray licence) {
    return 1;
}
