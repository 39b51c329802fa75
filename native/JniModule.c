/*
 * JniModule: the signing and key part of the app's request protocol, called through
 * consumer.ttpc.com.httpmodule.converterfactory.HttpCoreDESUtils.
 *
 * encrypt(values, time): lowercase hex MD5 over the UTF-8 text values[0] + ... + values[n-1] + time + SIGN_SECRET
 *                        (the caller passes the body's values already ordered by key name).
 * getKey():              the 8-character DES key (also the IV) used by HttpCoreDES.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define SIGN_SECRET "czb#sign@2018"
#define DES_KEY "czbDes18"

typedef struct {
    uint32_t state[4];
    uint64_t length;
    unsigned char buffer[64];
    size_t used;
} md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
};

static const unsigned char R[64] = {
    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5_block(md5_ctx *c, const unsigned char *p) {
    uint32_t w[16], a = c->state[0], b = c->state[1], cc = c->state[2], d = c->state[3];
    int i;
    for (i = 0; i < 16; i++) {
        w[i] = (uint32_t) p[i * 4] | ((uint32_t) p[i * 4 + 1] << 8)
               | ((uint32_t) p[i * 4 + 2] << 16) | ((uint32_t) p[i * 4 + 3] << 24);
    }
    for (i = 0; i < 64; i++) {
        uint32_t f, t;
        int g;
        if (i < 16) { f = (b & cc) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & cc); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ cc ^ d; g = (3 * i + 5) % 16; }
        else { f = cc ^ (b | ~d); g = (7 * i) % 16; }
        t = d;
        d = cc;
        cc = b;
        f = a + f + K[i] + w[g];
        b = b + ((f << R[i]) | (f >> (32 - R[i])));
        a = t;
    }
    c->state[0] += a;
    c->state[1] += b;
    c->state[2] += cc;
    c->state[3] += d;
}

static void md5_init(md5_ctx *c) {
    c->state[0] = 0x67452301;
    c->state[1] = 0xefcdab89;
    c->state[2] = 0x98badcfe;
    c->state[3] = 0x10325476;
    c->length = 0;
    c->used = 0;
}

static void md5_update(md5_ctx *c, const unsigned char *p, size_t n) {
    c->length += n;
    while (n > 0) {
        size_t take = 64 - c->used < n ? 64 - c->used : n;
        memcpy(c->buffer + c->used, p, take);
        c->used += take;
        p += take;
        n -= take;
        if (c->used == 64) {
            md5_block(c, c->buffer);
            c->used = 0;
        }
    }
}

static void md5_hex(md5_ctx *c, char out[33]) {
    static const char *hex = "0123456789abcdef";
    unsigned char pad[72] = {0x80};
    unsigned char len[8];
    uint64_t bits = c->length * 8;
    int i;
    size_t padLen = (c->used < 56 ? 56 : 120) - c->used;
    for (i = 0; i < 8; i++) len[i] = (unsigned char) (bits >> (8 * i));
    md5_update(c, pad, padLen);
    md5_update(c, len, 8);
    for (i = 0; i < 16; i++) {
        unsigned char b = (unsigned char) (c->state[i / 4] >> (8 * (i % 4)));
        out[i * 2] = hex[b >> 4];
        out[i * 2 + 1] = hex[b & 0x0f];
    }
    out[32] = '\0';
}

/* Appends a Java string's UTF-8 bytes. (Modified UTF-8 from GetStringUTFChars equals UTF-8 for text without NUL
 * and supplementary characters, which is what request values hold.) */
static void md5_string(JNIEnv *env, md5_ctx *c, jstring s) {
    const char *chars;
    if (s == NULL) return;
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) return;
    md5_update(c, (const unsigned char *) chars, strlen(chars));
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT jstring JNICALL
Java_consumer_ttpc_com_httpmodule_converterfactory_HttpCoreDESUtils_encrypt(JNIEnv *env, jclass clazz,
                                                                            jobjectArray values, jstring szTime) {
    md5_ctx c;
    char out[33];
    jsize i, n = values == NULL ? 0 : (*env)->GetArrayLength(env, values);
    md5_init(&c);
    for (i = 0; i < n; i++) {
        jstring v = (jstring) (*env)->GetObjectArrayElement(env, values, i);
        md5_string(env, &c, v);
        if (v != NULL) (*env)->DeleteLocalRef(env, v);
    }
    md5_string(env, &c, szTime);
    md5_update(&c, (const unsigned char *) SIGN_SECRET, strlen(SIGN_SECRET));
    md5_hex(&c, out);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL
Java_consumer_ttpc_com_httpmodule_converterfactory_HttpCoreDESUtils_getKey(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, DES_KEY);
}
