/*
 * Returns a builder that inflates the note-login activity layout, requires its navigation host
 * container and builds a PlNoteLoginBinding from them.
 */
package jy.login

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.PlNoteLoginActivity

fun noteLoginBindingFactory(activity: PlNoteLoginActivity): () -> PlNoteLoginBinding = {
    val rootView = activity.layoutInflater.inflate(R.layout.activity_pl_note_code, null, false)
    val navHostId = R.id.pl_nav_host_fragment
    val navHost = ViewBindings.findChildViewById<FragmentContainerView>(rootView, navHostId)
    if (navHost == null) {
        val resName = rootView.resources.getResourceName(navHostId)
        throw NullPointerException("Missing required view with ID: $resName")
    } else {
        // The root view fills two binding slots, once cast to ConstraintLayout and once as itself.
        PlNoteLoginBinding(rootView as ConstraintLayout, navHost, rootView)
    }
}
