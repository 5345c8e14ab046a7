/* Stand-in for the app's native library "sm" (its real build is not in the tree): the four
 * JNI functions SmConfig declares, each answering null, so SmConfig loads and runs with no keys. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_daldania_sm_SmConfig_getSmAppID(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_daldania_sm_SmConfig_getSmOrganization(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_daldania_sm_SmConfig_getSmPbKey(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_daldania_sm_SmConfig_getSmInfoKey(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
    return NULL;
}
