package app.ui2

import app.command.CommandSender
import com.selnolix.yimultiscreen.SmartControlViewModel

class VolumeStepAction(private val model: SmartControlViewModel,private val positive: Boolean): () -> Unit {
    override operator fun invoke() {
        // the controller is looked up before the command goes out
        model.mouseController
        // Wheel code 9, with +1 when positive and -1 otherwise.
        CommandSender.SingletonHolder.instance.sendMouseWheel(9, if (positive) 1 else -1)
    }
}
