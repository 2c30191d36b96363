/* Stand-in for the native OTP library libFTOTPMobileApi, which no registry serves (JNI of
 * com.zenlevex.otp.mobile.api.OTPMobileAPI). Own code.
 * Activation code = hex(seed) followed by 8 hex digits: the first 4 bytes of
 * HMAC-SHA1(key = seed, message = token serial number). verifyAC checks them; the pin (device id)
 * is not part of the code. genTOTP: RFC 6238 TOTP, HMAC-SHA1, T0 = 0, 60 s step (the token page
 * refreshes at each minute), 6 digits; genOTP the same with the RFC's 30 s step.
 * Both take the activation code as key. Results: 0 ok, -1 bad argument,
 * -2 code does not match the serial number. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

#define ROL(x, n) (((x) << (n)) | ((x) >> (32 - (n))))

static void sha1_block(uint32_t h[5], const uint8_t *p) {
	uint32_t w[80], a = h[0], b = h[1], c = h[2], d = h[3], e = h[4], f, k, t;
	int i;
	for (i = 0; i < 16; i++)
		w[i] = (uint32_t)p[4 * i] << 24 | (uint32_t)p[4 * i + 1] << 16 | (uint32_t)p[4 * i + 2] << 8 | p[4 * i + 3];
	for (; i < 80; i++)
		w[i] = ROL(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
	for (i = 0; i < 80; i++) {
		if (i < 20) { f = (b & c) | (~b & d); k = 0x5A827999; }
		else if (i < 40) { f = b ^ c ^ d; k = 0x6ED9EBA1; }
		else if (i < 60) { f = (b & c) | (b & d) | (c & d); k = 0x8F1BBCDC; }
		else { f = b ^ c ^ d; k = 0xCA62C1D6; }
		t = ROL(a, 5) + f + e + k + w[i];
		e = d; d = c; c = ROL(b, 30); b = a; a = t;
	}
	h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += e;
}

/* SHA-1 of the two parts a|b written one after the other. */
static void sha1(const uint8_t *a, size_t na, const uint8_t *b, size_t nb, uint8_t out[20]) {
	uint32_t h[5] = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
	uint8_t blk[64];
	size_t n = na + nb, i, used = 0;
	uint64_t bits = (uint64_t)n * 8;
	for (i = 0; i < n; i++) {
		blk[used++] = i < na ? a[i] : b[i - na];
		if (used == 64) { sha1_block(h, blk); used = 0; }
	}
	blk[used++] = 0x80;
	if (used > 56) { memset(blk + used, 0, 64 - used); sha1_block(h, blk); used = 0; }
	memset(blk + used, 0, 56 - used);
	for (i = 0; i < 8; i++) blk[56 + i] = (uint8_t)(bits >> (56 - 8 * i));
	sha1_block(h, blk);
	for (i = 0; i < 20; i++) out[i] = (uint8_t)(h[i / 4] >> (24 - 8 * (i % 4)));
}

static void hmac_sha1(const uint8_t *key, size_t nk, const uint8_t *msg, size_t nm, uint8_t out[20]) {
	uint8_t k[64] = {0}, pad[64], inner[20];
	int i;
	if (nk > 64) sha1(key, nk, NULL, 0, k); else memcpy(k, key, nk);
	for (i = 0; i < 64; i++) pad[i] = k[i] ^ 0x36;
	sha1(pad, 64, msg, nm, inner);
	for (i = 0; i < 64; i++) pad[i] = k[i] ^ 0x5c;
	sha1(pad, 64, inner, 20, out);
}

static int unhex(const char *s, size_t n, uint8_t *out) {
	size_t i;
	if (n == 0 || n % 2) return -1;
	for (i = 0; i < n; i++) {
		char c = s[i];
		int v = c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
		if (v < 0) return -1;
		if (i % 2) out[i / 2] |= (uint8_t)v; else out[i / 2] = (uint8_t)(v << 4);
	}
	return 0;
}

/* Decodes an activation code into seed + 4 check bytes; returns the seed length or -1. */
static int decode_ac(JNIEnv *env, jstring code, uint8_t buf[72]) {
	const char *s;
	size_t n;
	int r;
	if (code == NULL) return -1;
	s = (*env)->GetStringUTFChars(env, code, NULL);
	if (s == NULL) return -1;
	n = strlen(s);
	r = n > 8 && n <= 144 && unhex(s, n, buf) == 0 ? (int)(n / 2 - 4) : -1;
	(*env)->ReleaseStringUTFChars(env, code, s);
	return r;
}

static int totp(JNIEnv *env, jstring key, jint datetime, jobject out, uint32_t step) {
	uint8_t buf[72], mac[20], ctr[8];
	uint64_t t;
	uint32_t bin;
	int n = decode_ac(env, key, buf), i, off;
	char digits[8];
	jfieldID fid;
	if (n < 0 || out == NULL) return -1;
	t = (uint32_t)datetime / step;
	for (i = 0; i < 8; i++) ctr[i] = (uint8_t)(t >> (56 - 8 * i));
	hmac_sha1(buf, (size_t)n, ctr, 8, mac);
	off = mac[19] & 0x0f;
	bin = ((uint32_t)(mac[off] & 0x7f) << 24) | (uint32_t)mac[off + 1] << 16 | (uint32_t)mac[off + 2] << 8 | mac[off + 3];
	snprintf(digits, sizeof digits, "%06u", bin % 1000000u);
	fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, out), "value", "Ljava/lang/String;");
	if (fid == NULL) return -1;
	(*env)->SetObjectField(env, out, fid, (*env)->NewStringUTF(env, digits));
	return 0;
}

JNIEXPORT jint JNICALL Java_com_zenlevex_otp_mobile_api_OTPMobileAPI_verifyAC(JNIEnv *env, jclass cls,
		jstring authCode, jstring challengeCode, jstring pin) {
	uint8_t buf[72], mac[20];
	const char *sn;
	int n = decode_ac(env, authCode, buf), ok;
	(void)cls; (void)pin;
	if (n < 0 || challengeCode == NULL) return -1;
	sn = (*env)->GetStringUTFChars(env, challengeCode, NULL);
	if (sn == NULL) return -1;
	hmac_sha1(buf, (size_t)n, (const uint8_t *)sn, strlen(sn), mac);
	(*env)->ReleaseStringUTFChars(env, challengeCode, sn);
	ok = memcmp(mac, buf + n, 4) == 0;
	return ok ? 0 : -2;
}

JNIEXPORT jstring JNICALL Java_com_zenlevex_otp_mobile_api_OTPMobileAPI_getVersion(JNIEnv *env, jclass cls) {
	(void)cls;
	return (*env)->NewStringUTF(env, "1.0.0");
}

JNIEXPORT jint JNICALL Java_com_zenlevex_otp_mobile_api_OTPMobileAPI_genOTP(JNIEnv *env, jclass cls,
		jstring key, jint datetime, jobject otp) {
	(void)cls;
	return totp(env, key, datetime, otp, 30);
}

JNIEXPORT jint JNICALL Java_com_zenlevex_otp_mobile_api_OTPMobileAPI_genTOTP(JNIEnv *env, jclass cls,
		jstring key, jint datetime, jobject totp_out) {
	(void)cls;
	return totp(env, key, datetime, totp_out, 60);
}
