package opg.hongkouandroidapp.bean.kotlin

/**
 * All nine fields are non-null Strings. Their meanings are listed in the block comment after the
 * class.
 */
data class SensorDetailBean (val sensorId:String
                             ,val statusName:String
                             ,val address:String
                             ,val type:String
                             ,val appName:String
                             ,val committeeName:String
                             ,val pieceName:String
                             ,val regionName:String
                             ,val communityName:String)

/*sensorId: 传感器id ,
statusName: 传感器状态 ,
address: 位置 ,
type: 类型 ,
appName: 绑定人 ,
committeeName: 居委会名称 ,
pieceName: 所属网格 ,
regionName: 所属片区 ,
communityName: 所属小区
*/
