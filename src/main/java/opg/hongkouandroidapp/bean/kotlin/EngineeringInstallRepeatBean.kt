package opg.hongkouandroidapp.bean.kotlin

/**
 * Answer of the repeat check: isRepeat "1" means the sensorId is already installed.
 */
data class EngineeringInstallRepeatBean(val isRepeat: String?)
