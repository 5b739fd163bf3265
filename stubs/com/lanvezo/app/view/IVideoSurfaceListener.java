// Stand-in for the video vendor SDK's IVideoSurfaceListener. No code of the app registers one, so
// it carries no event.
package com.lanvezo.app.view;

public interface IVideoSurfaceListener {
}
