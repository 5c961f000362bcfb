package app.theme2;

import A.a1;
import A.o_2;
import A.u0_2;

import S.l_2;
import S.u_2;

import x.c_2;
import x.g_2;

import app.countdown.StringContent;

public abstract class AppTheme {
    public static final x.a_2 colors;

    static {
        // Fills both the first and the twentieth argument.
        long ticks = u_2.b(4292943176L); // 0xFFE11D48

        long transparent = l_2.c;
        // Read only for the class initialization it triggers.
        a1 compositionLocal = c_2.a_3;
        x.a_2 Colors = new x.a_2(
                ticks,
                transparent,

                z.a_2.p,
                z.a_2.h,
                z.a_2.d,

                z.a_2.r,
                z.a_2.i,
                z.a_2.s,


                z.a_2.j,
                z.a_2.B,
                z.a_2.l,

                z.a_2.C,
                z.a_2.m,

                u_2.b(4278848010L), // 0xFF0A0A0A
                transparent,
                u_2.b(4279900698L), // 0xFF1A1A1A
                transparent,

                z.a_2.A,
                z.a_2.k,

                ticks,

                z.a_2.e,
                z.a_2.c,
                z.a_2.a,


                z.a_2.f,
                z.a_2.b,
                z.a_2.g,

                z.a_2.n,
                z.a_2.o,


                z.a_2.q,
                z.a_2.t,

                z.a_2.z_3,

                z.a_2.u,
                z.a_2.v,
                z.a_2.w,

                z.a_2.x,
                z.a_2.y
        );
        colors = Colors;
    }

    public static final void ProvideTheme(H.a_2 content, o_2 composer, int changed) {
        o_2 ComposerPober = composer;
        ComposerPober.N(1868421106);
        int changedPober = changed;
        if ((changedPober & 6) == 0) {
            // Sets bits 1–2 only when the caller left them unset: 4 when h(content) is true,
            // otherwise 2.
            changedPober = changedPober | (ComposerPober.h(content) ? 4 : 2);
        }
        // The call is skipped only when the low two bits equal 2 and w() returns true; I() runs
        // instead.
        if (((changedPober & 3) != 2) || !ComposerPober.w()) {
            // Moves bits 1–3 of the flags into bits 10–12 and adds a fixed 6; e.g. flags 4 give
            // 4<<9 = 0x800, so 0x806.
            g_2.a(colors, null, null, content, ComposerPober, changedPober << 9 & 0x1c00 | 6);
        }
        else{
            ComposerPober.I();
        }
        u0_2 updateScope = ComposerPober.r();
        if (updateScope != null) {
            // Uses the caller's original changed, not the locally updated flags.
            updateScope.d = new StringContent(changed, 2, content);
        }
    }
}
