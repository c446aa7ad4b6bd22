<?xml version='1.0' encoding='ISO-8859-1' ?>
<helpset version="2.0">
  <title>IR Code Doctor Help</title>
  <maps>
    <homeID>intro</homeID>
    <mapref location="CodeDoctorHelp.jhm"/>
  </maps>
</helpset>
