package app.ui2

import app.command.CommandSender
import com.selnolix.yimultiscreen.SmartControlViewModel

class DisconnectAction(private val model: SmartControlViewModel): () -> Unit {
    override operator fun invoke() {
        // the controller is looked up before the command goes out
        model.mouseController
        // Sends one mouse press through the shared CommandSender instance.
        CommandSender.SingletonHolder.instance.sendMousePress()
    }
}
