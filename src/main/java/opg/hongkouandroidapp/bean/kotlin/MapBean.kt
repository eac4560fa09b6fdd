package opg.hongkouandroidapp.bean.kotlin

//地图view

data class MapBean(var partyId: Int, var regionId: String, var committeeId: String, var committeeName: String, var name: String,
                              var address: String, var photoUrl: String, var lat: String?, var lng: String?,
                              var unitContacts: String, var unitTelephone: String, var buildTime: String, var createUser: String,
                              var createTime: String, var updateUser: String, var updateTime: String, var isAvailable: String,
                              var existSensor: String, var existAlert: String, var high: String, var videoUrl: String,
                              var regionName: String, var pieceName: String, var dataSource: String,val status: String,
                              var dataSources: String, var apply: String, var gis: String, var sectionName: String,
                              var turbidity: String, var ph: String, var nitrate: String, var nitrite: String,
                              var ammoniaNitrogen: String, var totalNitrogen: String, var totalPhosphorus: String,
                              var userName: String?, var userType: String, var belong: String, var collectionType: String,
                              var containerType: String, var sensorName: String, var sensorId: String, val illegalBuildId: Int,
                              val buildCode: String, val area: String,val photoFinifshedUrl:String,
                              val isSix:String,val statusDescription:String,val isNormal:String,val pieceId:String,
                              val processStatus:String,val isNeedProcess:String,val state:String,val isThreeYearTarget:String,
                              val statusName:String,val alarmTime:String,val tableName:String,val id:Int,var mapInfoWindowData: Any)
