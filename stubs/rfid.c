/*
 * Stand-in for the board's native librfid.so, which drives the UHF RFID reader's serial line and
 * power. It is not the board's library: the reader is played by whoever opens the far end of a
 * pseudo-terminal, linked at the path in RFID_DEVICE (default /tmp/rfid<portNo>). Power switching
 * only prints what it would do.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <termios.h>
#include <unistd.h>

static int nearFd = -1;
static int farFd = -1;
static char linkPath[4096];

static speed_t toSpeed(int baudrate) {
	switch (baudrate) {
	case 9600: return B9600;
	case 19200: return B19200;
	case 38400: return B38400;
	case 57600: return B57600;
	case 115200: return B115200;
	case 230400: return B230400;
	case 460800: return B460800;
	case 921600: return B921600;
	default: return 0;
	}
}

static void closeAll(void) {
	if (nearFd >= 0) {
		close(nearFd);
		unlink(linkPath);
	}
	if (farFd >= 0) {
		close(farFd);
	}
	nearFd = -1;
	farFd = -1;
}

/* Prints through System.out, so the line takes its place among the Java program's own output. */
static void say(JNIEnv *env, const char *text) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT jobject JNICALL Java_com_example_wolfpower_RfidControll_setIoctl(JNIEnv *env, jclass cls, jint portNo, jint baudrate) {
	struct termios tio;
	const char *device = getenv("RFID_DEVICE");
	speed_t speed = toSpeed(baudrate);

	closeAll();
	if (device != NULL) {
		snprintf(linkPath, sizeof linkPath, "%s", device);
	} else {
		snprintf(linkPath, sizeof linkPath, "/tmp/rfid%d", (int) portNo);
	}
	nearFd = posix_openpt(O_RDWR | O_NOCTTY);
	if (nearFd < 0 || speed == 0 || grantpt(nearFd) != 0 || unlockpt(nearFd) != 0
			|| (farFd = open(ptsname(nearFd), O_RDWR | O_NOCTTY)) < 0 || tcgetattr(farFd, &tio) != 0) {
		closeAll();
		return NULL;
	}
	cfmakeraw(&tio);
	cfsetspeed(&tio, speed);
	unlink(linkPath);
	if (tcsetattr(farFd, TCSANOW, &tio) != 0 || symlink(ptsname(nearFd), linkPath) != 0) {
		closeAll();
		return NULL;
	}

	jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
	jobject fd = (*env)->NewObject(env, fdClass, (*env)->GetMethodID(env, fdClass, "<init>", "()V"));
	(*env)->SetIntField(env, fd, (*env)->GetFieldID(env, fdClass, "fd", "I"), nearFd);
	return fd;
}

JNIEXPORT void JNICALL Java_com_example_wolfpower_RfidControll_closeIoctl(JNIEnv *env, jclass cls) {
	closeAll();
}

JNIEXPORT jint JNICALL Java_com_example_wolfpower_RfidControll_powerOn(JNIEnv *env, jclass cls) {
	say(env, "rfid power on");
	return 0;
}

JNIEXPORT void JNICALL Java_com_example_wolfpower_RfidControll_powerOff(JNIEnv *env, jclass cls) {
	say(env, "rfid power off");
}
