/*
 * Declares three nested callback interfaces: c_2 takes a size with an input id and an e_2, an
 * EGLContext, or an e_2 alone; b takes a float progress or a code with a message; a_3 has two e_2
 * methods.
 */
package com.tencent.liteav.a;

import android.opengl.EGLContext;

import com.tencent.liteav.c.e_2;

public class a_2 {
    public interface c_2 {
        void a(int width, int height, int inputID, e_2 timeStamp);

        void a(EGLContext glContext);

        void a(e_2 timeStamp);

        void b(e_2 timeStamp);

        void c(e_2 timeStamp);
    }

    public interface b {
        void a(float progress);

        void a(int code, String msg);
    }

    public interface a_3 {
        void a(e_2 timeStamp);

        void b(e_2 timeStamp);
    }
}
