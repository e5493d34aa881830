/*
 * Stand-in for the native library wsplugin behind com.belleria.WSPlugin.EncryptDecryptUtil: a
 * reversible encoding keyed by the two strings. Encoded data is a 1 byte header (1) and the text
 * XORed with a keystream drawn from the keys. Both calls write to the stream and return 1, or 0
 * for input they cannot take.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static uint32_t seed(JNIEnv *env, jstring a, jstring b) {
    uint32_t h = 2166136261u;
    jstring keys[2] = {a, b};
    for (int k = 0; k < 2; k++) {
        if (keys[k] != NULL) {
            const char *s = (*env)->GetStringUTFChars(env, keys[k], NULL);
            for (const char *p = s; *p; p++) h = (h ^ (uint8_t) *p) * 16777619u;
            (*env)->ReleaseStringUTFChars(env, keys[k], s);
        }
        h = (h ^ 0xff) * 16777619u;
    }
    return h;
}

static void xor_stream(uint8_t *buf, jsize len, uint32_t s) {
    for (jsize i = 0; i < len; i++) {
        s = s * 1103515245u + 12345u;
        buf[i] ^= (uint8_t) (s >> 16);
    }
}

static void put(JNIEnv *env, jobject bos, const uint8_t *buf, jsize len) {
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) buf);
    jmethodID write = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bos), "write", "([BII)V");
    (*env)->CallVoidMethod(env, bos, write, arr, 0, len);
}

JNIEXPORT jint JNICALL Java_com_belleria_WSPlugin_EncryptDecryptUtil_EncodeText(JNIEnv *env,
        jclass cls, jstring data, jstring key, jstring num, jobject bos) {
    if (data == NULL || bos == NULL) return 0;
    jsize len = (*env)->GetStringUTFLength(env, data);
    uint8_t *buf = malloc(len + 1);
    buf[0] = 1;
    (*env)->GetStringUTFRegion(env, data, 0, (*env)->GetStringLength(env, data), (char *) buf + 1);
    xor_stream(buf + 1, len, seed(env, key, num));
    put(env, bos, buf, len + 1);
    free(buf);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_belleria_WSPlugin_EncryptDecryptUtil_DecodeText(JNIEnv *env,
        jclass cls, jbyteArray data, jstring key, jstring num, jobject bos) {
    if (data == NULL || bos == NULL) return 0;
    jsize len = (*env)->GetArrayLength(env, data);
    if (len < 1) return 0;
    uint8_t *buf = malloc(len);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) buf);
    if (buf[0] != 1) {
        free(buf);
        return 0;
    }
    xor_stream(buf + 1, len - 1, seed(env, key, num));
    put(env, bos, buf + 1, len - 1);
    free(buf);
    return 1;
}
